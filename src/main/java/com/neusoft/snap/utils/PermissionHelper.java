/*
 * Permission dialogs for location and the camera. A caller stores lastCameraRequestTime when it
 * starts the camera. When the camera reports cancelled, onCameraCanceled shows the
 * camera-permission tip only if the cancel came within a second of that request.
 */
package com.neusoft.snap.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.utils.TipDialogUtils;

/**
 * Camera permission bookkeeping: a camera that comes back cancelled at once after it was asked for
 * could not open (the system refused it the camera), which the user is told.
 */
public class PermissionHelper {
    /**
     * For example, a request at t and a cancel at t+300 ms shows the tip, while a cancel at t+2000
     * ms does not.
     */
    private static final long CAMERA_REFUSED_WITHIN_MS = 1000;

    /** When the camera was last asked for. */
    public static long lastCameraRequestTime;

    public interface Callback {
        void onClose();
    }

    /** Tells that the location can't be had (its permission refused); the callback hears it closed. */
    public static void showDeniedDialog(Activity activity, final Callback callback) {
        // Not cancelable, so OK is the only way to close it and the callback always hears the
        // close.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.permission_denied_title)
                .setMessage(R.string.permission_location_des)
                .setCancelable(false)
                .setPositiveButton(R.string.libuicustom_ok, (dialog, which) -> callback.onClose())
                .show();
    }

    public static void onCameraCanceled(Activity activity) {
        // lastCameraRequestTime starts at 0, so with no request recorded the difference is huge
        // and no tip shows.
        if (System.currentTimeMillis() - lastCameraRequestTime < CAMERA_REFUSED_WITHIN_MS) {
            TipDialogUtils.showTipDialog(activity, activity.getString(R.string.permission_camera_des), false);
        }
    }
}
