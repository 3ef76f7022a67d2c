/*
 * Shows AlertDialogs built on the given context: a notice with one button, and a two-button choice
 * reported through ClicckSystemDialogListener.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.app.AlertDialog;
import android.content.Context;

import meeting.confcloud.cn.bizaudiosdk.bizconflistener.ClicckSystemDialogListener;

public class BizConfDialogUtil {
    public static void showSystemAlertDialog(Context context, String title, String msg) {
        // The ok button has no listener, so pressing it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** A failure with two ways on: the retry button calls clickSure, the ok button clickCancel. */
    public static void selectStatusDialog(Context context, String title, String msg, String ok, String retry,
                                          final ClicckSystemDialogListener listener) {
        // Dismissing the dialog with the back key or an outside touch calls neither listener
        // method. A null listener throws a NullPointerException only once a button is pressed.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(retry, (d, w) -> listener.clickSure())
                .setNegativeButton(ok, (d, w) -> listener.clickCancel()).show();
    }
}
