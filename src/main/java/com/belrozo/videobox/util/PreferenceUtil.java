/*
 * Reads and writes values in the app-private "videobox" preferences file through the application
 * context.
 */
package com.belrozo.videobox.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.AppContext;

/** The meeting's saved preferences. */
public final class PreferenceUtil {
    private PreferenceUtil() {
    }

    /**
     * Looked up on each call; Android caches the instance per name, so all calls share one
     * in-memory store.
     */
    private static SharedPreferences prefs() {
        return AppContext.requireContext().getSharedPreferences("videobox", Context.MODE_PRIVATE);
    }

    public static boolean readBooleanValue(String key, boolean def) {
        // def is returned when the key is missing; a value stored under the key as another type
        // makes getBoolean throw.
        return prefs().getBoolean(key, def);
    }

    public static void saveBooleanValue(String key, boolean value) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static String readStringValue(String key, String def) {
        return prefs().getString(key, def);
    }
}
