/*
 * Event task the security dialog's sink queues on certain user status changes; it refreshes the
 * dialog's options or closes the settings activity, depending on current host rights.
 */
package com.belrozo.videobox.dialog.meetingsecurity;

import androidx.annotation.NonNull;

import com.belrozo.videobox.utils.meeting.MeetingStateUtil;

import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.data.event.EventTask;

final class RefreshOptionsTask extends EventTask {
    final InMeetingSecurityDialog dialog;

    RefreshOptionsTask(InMeetingSecurityDialog inMeetingSecurityDialog, String name) {
        super(name);
        this.dialog = inMeetingSecurityDialog;
    }

    @Override
    public final void run(@NonNull UIElement element) {
        // The host check runs when the task executes, not when it was queued, and the element is
        // cast directly, so it must be the dialog.
        if (MeetingStateUtil.isHostOrCoHost()) {
            ((InMeetingSecurityDialog) element).refreshAllOptions();
        } else {
            ((InMeetingSecurityDialog) element).finishSettingsActivity();
        }
    }
}
