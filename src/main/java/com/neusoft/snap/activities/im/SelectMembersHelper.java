/*
 * Holds a single static callback for the member picker; each setCallback replaces the previous
 * one, and it stays until replaced.
 */
package com.neusoft.snap.activities.im;

/** Hands the member picker's result to the screen that opened it. */
public class SelectMembersHelper {
    private static SelectMembersCallback callback;

    public static void setCallback(SelectMembersCallback cb) {
        callback = cb;
    }

    static SelectMembersCallback getCallback() {
        return callback;
    }
}
