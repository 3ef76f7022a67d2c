package com.belrozo.videobox.utils.meeting;

import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.ConfMgr;

/** The meeting's state as the window asks it. */
public final class MeetingStateUtil {
    private MeetingStateUtil() {
    }

    public static boolean isRecordingReminderHidden() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context == null || context.isRecordingReminderHidden();
    }

    public static boolean isRecordingReminderSuppressed() {
        CmmConfContext context = ConfMgr.getInstance().getConfContext();
        return context != null && context.isRecordingReminderSuppressed();
    }
}
