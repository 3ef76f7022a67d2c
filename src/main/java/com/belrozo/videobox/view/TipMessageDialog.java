/*
 * Shows a tip through MessageDialog with a timeout, so the tip closes by itself.
 */
package com.belrozo.videobox.view;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/** A short tip of the meeting window, closed after its time. */
public class TipMessageDialog extends MessageDialog {
    public static TipMessageDialog show(FragmentManager fm, String tag, String title, String message, int iconRes, int gravity, int anchorId, long timeout) {
        return show(fm, new TipMessageDialog(), tag, title, message, timeout);
    }

    public static TipMessageDialog showTip(Context context, FragmentManager fm, String tag, int messageRes, int iconRes) {
        // The tip has no title and closes after 3000 ms, that is, 3 s.
        return show(fm, tag, null, context.getString(messageRes), iconRes, 0, 0, 3000);
    }

    public static TipMessageDialog showTimedTip(FragmentManager fm, String tag, String message, long timeout) {
        // A timeout of 0 or less leaves the tip open until OK is pressed.
        return show(fm, new TipMessageDialog(), tag, null, message, timeout);
    }
}
