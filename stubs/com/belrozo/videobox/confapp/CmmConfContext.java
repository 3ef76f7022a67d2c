/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.EngineState;

/** The meeting's context: what was joined and the account's settings for it. */
public class CmmConfContext {
    /** What the join asks the user to confirm: the meeting's number and topic. */
    public CustomizeInfo getJoinMeetingConfirmInfo() {
        return new CustomizeInfo(EngineState.meetingNumber, EngineState.topic);
    }

    public int getBOJoinReason() {
        return EngineState.boJoinReason;
    }

    public boolean isKubiEnabled() {
        return EngineState.setting("kubiEnabled");
    }

    public boolean isRecordingReminderHidden() {
        return EngineState.setting("recordingReminderHidden");
    }

    public boolean isRecordingReminderSuppressed() {
        return EngineState.setting("recordingReminderSuppressed");
    }
}
