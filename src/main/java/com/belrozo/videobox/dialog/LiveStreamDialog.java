package com.belrozo.videobox.dialog;

import us.zoom.androidlib.app.ZMActivity;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** The live streams of the meeting. */
public class LiveStreamDialog extends MessageDialog {
    public static LiveStreamDialog show(ZMActivity activity) {
        return show(activity.getSupportFragmentManager(), new LiveStreamDialog(), LiveStreamDialog.class.getName(), null,
                activity.getString(R.string.zm_msg_live_stream), 0);
    }
}
