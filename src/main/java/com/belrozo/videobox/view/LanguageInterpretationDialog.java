/*
 * Shows the interpretation message through MessageDialog in the activity's fragment manager, with
 * no title and no timeout, tagged with the class name.
 */
package com.belrozo.videobox.view;

import us.zoom.androidlib.app.ZMActivity;

import com.artnchina.wenyiyun.R;

/** The language interpretation channels of the meeting. */
public class LanguageInterpretationDialog extends MessageDialog {
    public static LanguageInterpretationDialog show(ZMActivity activity) {
        return show(activity.getSupportFragmentManager(), new LanguageInterpretationDialog(), LanguageInterpretationDialog.class.getName(), null,
                activity.getString(R.string.zm_msg_language_interpretation), 0);
    }
}
