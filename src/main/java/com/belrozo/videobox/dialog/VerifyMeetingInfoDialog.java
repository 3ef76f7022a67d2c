package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMActivity;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** Asks the joining user to check the meeting they are joining. */
public class VerifyMeetingInfoDialog extends MessageDialog {
    public static VerifyMeetingInfoDialog show(ZMActivity activity) {
        return show(activity.getSupportFragmentManager(), new VerifyMeetingInfoDialog(), VerifyMeetingInfoDialog.class.getName(),
                activity.getString(R.string.zm_title_verify_meeting_info), activity.getString(R.string.zm_msg_verify_meeting_info), 0);
    }
}
