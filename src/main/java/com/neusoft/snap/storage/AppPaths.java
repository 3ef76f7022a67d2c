/*
 * Gives the folders where the app's files are stored on shared storage.
 */
package com.neusoft.snap.storage;

import android.os.Environment;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * Folders of the app's files on the device's shared storage.
 */
public class AppPaths {

    /** Where saved images go: the app's Pictures folder. */
    public static File getImageSaveDir() {
        // getExternalFilesDir gives a folder private to this app that is removed when the app is
        // uninstalled, and it returns null when shared storage is not available.
        return SnapApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }
}
