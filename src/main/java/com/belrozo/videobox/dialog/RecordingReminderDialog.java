package com.belrozo.videobox.dialog;

import com.belrozo.videobox.AppContext;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.view.MessageDialog;

/** Tells the participants that the meeting is being recorded. */
public class RecordingReminderDialog extends MessageDialog {
    public static RecordingReminderDialog newInstance() {
        return make(new RecordingReminderDialog(), null, AppContext.requireContext().getString(R.string.zm_msg_recording_reminder), 0);
    }
}
