/*
 * Looks up strings through the application context, for code with no Activity or View at hand.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.SnapApplication;

/**
 * The app's resources where there is no context at hand.
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return SnapApplication.getAppContext().getString(resId);
    }
}
