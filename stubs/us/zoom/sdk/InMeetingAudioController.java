/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** My audio in the meeting. */
public class InMeetingAudioController {
    public enum MobileRTCMicrophoneError {
        MobileRTCMicrophoneError_MicMuted, MobileRTCMicrophoneError_FeedbackDetected, MobileRTCMicrophoneError_MicUnavailable
    }

    /** Mutes (true) or unmutes my audio. */
    public MobileRTCSDKError cU(boolean mute) {
        if (!EngineState.inMeeting()) {
            return MobileRTCSDKError.SDKERR_WRONG_USEAGE;
        }
        EngineState.audioMuted = mute;
        for (InMeetingServiceListener l : EngineState.IN_MEETING_LISTENERS) {
            l.onUserAudioStatusChanged(EngineState.myUserId);
        }
        return MobileRTCSDKError.SDKERR_SUCCESS;
    }

    /** Mutes me on entering a meeting. */
    public void cV(boolean mute) {
        EngineState.muteOnEntry = mute;
    }
}
