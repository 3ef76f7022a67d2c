/*
 * Logs usage events at info level under one tag; report writes the event followed by key=value,
 * e.g. "open screen=chat".
 */
package com.neusoft.snap.utils;

import android.util.Log;

/**
 * Usage events of the app (what screen was opened, what was sent); written to the log.
 */
public class EventReporter {
    private static final String TAG = "EventReporter";

    public static void eventCustom(String event) {
        Log.i(TAG, event);
    }

    public static void report(String event, String key, String value) {
        Log.i(TAG, event + " " + key + "=" + value);
    }
}
