package com.neusoft.snap.utils;

import android.util.Log;

/**
 * Usage statistics of the app's features: each event is written to the log.
 */
public class EventReporter {

    public static void report(String event, String key, String value) {
        Log.i("EventReporter", event + " " + key + "=" + value);
    }
}
