package com.neusoft.nmaf.common;

import android.util.Log;

/**
 * Navigation helpers of the app; record notes a user action in the log.
 */
public class NavigationUtils {

    public static void record(String action) {
        Log.i("NavigationUtils", "record " + action);
    }
}
