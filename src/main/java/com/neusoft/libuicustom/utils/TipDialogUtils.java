/*
 * Builds a SnapDialog with the message and shows it at once. The confirm handler dismisses the
 * dialog first, then finishes the activity only when closeScreen is true.
 */
package com.neusoft.libuicustom.utils;

import android.app.Activity;

import com.neusoft.libuicustom.SnapDialog;

/**
 * A tip with one confirm button; closeScreen ends the screen when it is confirmed.
 */
public class TipDialogUtils {

    public static void showTipDialog(final Activity activity, String message, final boolean closeScreen) {
        final SnapDialog dialog = new SnapDialog(activity);
        dialog.setContent(message);
        dialog.setOnConfirmClickListener(v -> {
            dialog.dismiss();
            if (closeScreen) {
                activity.finish();
            }
        });
        dialog.show();
    }
}
