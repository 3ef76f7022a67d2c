/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

import java.util.List;

/** In-meeting events. */
public interface InMeetingServiceListener {
    enum AudioStatus {
        Audio_None, Audio_Muted, Audio_UnMuted
    }

    enum VideoStatus {
        Video_ON, Video_OFF
    }

    enum RecordingStatus {
        Recording_Start, Recording_Stop
    }

    void onActiveSpeakerVideoUserChanged(long userId);
    void onActiveVideoUserChanged(long userId);
    void onChatMessageReceived(y message);
    void onClosedCaptionReceived(String text);
    void onFreeMeetingNeedToUpgrade(FreeMeetingNeedUpgradeType freeMeetingNeedUpgradeType, String upgradeURL);
    void onFreeMeetingReminder(boolean isOrignalHost, boolean canUpgrade, boolean isFirstGift);
    void onFreeMeetingUpgradeToGiftFreeTrialStart();
    void onFreeMeetingUpgradeToGiftFreeTrialStop();
    void onFreeMeetingUpgradeToProMeeting();
    void onHostAskStartVideo(long userId);
    void onHostAskUnMute(long userId);
    void onJoinWebinarNeedUserNameAndEmail(z handler);
    void onLowOrRaiseHandStatusChanged(long userId, boolean raised);
    void onMeetingActiveVideo(long userId);
    void onMeetingCoHostChanged(long userId);
    void onMeetingFail(int errorCode, int internalErrorCode);
    void onMeetingHostChanged(long userId);
    void onMeetingLeaveComplete(long reason);
    void onMeetingNeedColseOtherMeeting(z handler);
    void onMeetingNeedPasswordOrDisplayName(boolean needPassword, boolean needDisplayName, z handler);
    void onMeetingSecureKeyNotification(byte[] key);
    void onMeetingUserJoin(List<Long> userList);
    void onMeetingUserLeave(List<Long> userList);
    void onMeetingUserUpdated(long userId);
    void onMicrophoneStatusError(InMeetingAudioController.MobileRTCMicrophoneError error);
    void onMyAudioSourceTypeChanged(int type);
    void onRecordingStatus(RecordingStatus recordingStatus);
    void onSilentModeChanged(boolean inSilentMode);
    void onSinkAllowAttendeeChatNotification(int privilege);
    void onSinkAttendeeChatPriviledgeChanged(int privilege);
    void onSpotlightVideoChanged(boolean spotlight);
    void onUserAudioStatusChanged(long userId);
    void onUserAudioStatusChanged(long userId, AudioStatus audioStatus);
    void onUserAudioTypeChanged(long userId);
    void onUserNameChanged(long userId, String text);
    void onUserNetworkQualityChanged(long userId);
    void onUserVideoStatusChanged(long userId);
    void onUserVideoStatusChanged(long userId, VideoStatus videoStatus);
    void onWebinarNeedRegister();
}
