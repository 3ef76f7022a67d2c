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

    public boolean isWebinar() {
        return EngineState.setting("webinar");
    }

    public boolean getOrginalHost() {
        return EngineState.originalHostId == EngineState.myUserId;
    }

    public boolean isSuspendMeetingEnabled() {
        return EngineState.setting("suspendMeetingEnabled");
    }

    public boolean isShowUserAvatarDisabled() {
        return EngineState.setting("showUserAvatarDisabled");
    }

    public boolean supportPutUserinWaitingListUponEntryFeature() {
        return !EngineState.setting("waitingRoomUnsupported");
    }

    public boolean isScreenShareDisabled() {
        return EngineState.setting("screenShareDisabled");
    }

    public boolean isShareSettingTypeLocked() {
        return EngineState.setting("shareSettingLocked");
    }

    public boolean isChatOff() {
        return EngineState.setting("chatOff");
    }

    public boolean isAllowParticipantRenameEnabled() {
        return !EngineState.setting("renameUnsupported");
    }

    public boolean isAllowParticipantRenameLocked() {
        return EngineState.setting("renameLocked");
    }

    public boolean isHostOptionsRestrictedForNonOriginalHost() {
        return EngineState.setting("hostOptionsRestricted");
    }
}
