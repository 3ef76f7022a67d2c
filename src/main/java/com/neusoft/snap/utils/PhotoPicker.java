/*
 * Holds the fixed cache path the camera writes into and the callback type through which a picked
 * path is reported.
 */
package com.neusoft.snap.utils;

import com.neusoft.snap.SnapApplication;

import java.io.File;

/**
 * Taking or picking a photo: where the camera puts the photo, and who hears the path picked.
 */
public class PhotoPicker {
    /** The file the camera writes the photo into. */
    public static String photoPath = new File(SnapApplication.getAppContext().getCacheDir(), "photo/snap_photo.jpg").getPath();

    /**
     * Receives the file path of the photo taken or picked.
     */
    public interface PhotoResultCallback {
        void onPhotoResult(String path);
    }
}
