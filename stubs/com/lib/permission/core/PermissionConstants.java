/*
 * Stand-in (see PermissionRequest): the permission groups the app asks for.
 */
package com.lib.permission.core;

import android.Manifest;

public class PermissionConstants {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String MICROPHONE = Manifest.permission.RECORD_AUDIO;
    public static final String LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
}
