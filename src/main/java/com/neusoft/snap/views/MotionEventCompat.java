/*
 * Wraps a MotionEvent so callers read its action and coordinates through one type. create first
 * tries the MultiTouchMotionEvent subclass and, if that class fails verification, falls back to
 * this base wrapper. The base wrapper answers only for the first pointer and rejects any higher
 * pointer index.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

public class MotionEventCompat {
    protected MotionEvent motionEvent;

    protected MotionEventCompat(MotionEvent motionEvent) {
        this.motionEvent = motionEvent;
    }

    public static MotionEventCompat create(MotionEvent motionEvent) {
        // Fall back to the single-pointer wrapper where the multi-touch one fails verification
        try {
            return new MultiTouchMotionEvent(motionEvent);
        } catch (VerifyError e) {
            return new MotionEventCompat(motionEvent);
        }
    }

    public int getAction() {
        return motionEvent.getAction();
    }

    public float getX() {
        return motionEvent.getX();
    }

    /**
     * Pointer index 0 returns the first pointer's X through getX(). A positive index throws
     * IllegalArgumentException before any coordinate is read.
     */
    public float getX(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getX();
    }

    public float getY() {
        return motionEvent.getY();
    }

    public float getY(int pointerIndex) {
        checkPointerIndex(pointerIndex);
        return getY();
    }

    /**
     * This is the single-pointer rule shared by getX(int) and getY(int). For example, an index of
     * 1 throws, and an index of 0 passes.
     */
    private void checkPointerIndex(int pointerIndex) {
        if (pointerIndex > 0) {
            throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
        }
    }
}
