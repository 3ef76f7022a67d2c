/*
 * Gives the on-device folders the app stores files in.
 */
package com.neusoft.snap.config;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * Where the app keeps its files on the device.
 */
public class PathConfig {

    /** The root of the voice messages, ending with a separator: one folder per chat below it. */
    public static String getVoicePath() {
        // File's toString gives the path, so the result is a string ending in voice and a
        // separator.
        return new File(SnapApplication.getAppContext().getFilesDir(), "voice") + File.separator;
    }
}
