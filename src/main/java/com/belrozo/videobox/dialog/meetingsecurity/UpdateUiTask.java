/*
 * Event task the security dialog's sink queues on conference command, bulk user status and user
 * event changes to refresh every option of the dialog.
 */
package com.belrozo.videobox.dialog.meetingsecurity;

import androidx.annotation.NonNull;

import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.data.event.EventTask;
import us.zoom.androidlib.util.ZMLog;

final class UpdateUiTask extends EventTask {
    final InMeetingSecurityDialog dialog;

    UpdateUiTask(InMeetingSecurityDialog inMeetingSecurityDialog, String name) {
        super(name);
        this.dialog = inMeetingSecurityDialog;
    }

    @Override
    public final void run(@NonNull UIElement element) {
        // The element must be the security dialog; for any other element the task logs an error
        // and throws NullPointerException instead of refreshing.
        if (element instanceof InMeetingSecurityDialog) {
            ((InMeetingSecurityDialog) element).refreshAllOptions();
            return;
        }
        ZMLog.e("ZmInMeetingSettingSecurityDialog", "sinkUpdateUI in ZmInMeetingSettingSecurityDialog");
        throw new NullPointerException("sinkUpdateUI in ZmInMeetingSettingSecurityDialog");
    }
}
