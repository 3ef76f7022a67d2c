/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** The meeting settings, kept by name in EngineState.SETTINGS. */
public class ao {
    private static void set(String name, boolean value) {
        EngineState.SETTINGS.put(name, value);
    }

    public void setVideoOnWhenMyShare(boolean b) {
        set("videoOnWhenMyShare", b);
    }

    public void setClaimHostWithHostKeyActionEnabled(boolean b) {
        set("claimHostWithHostKey", b);
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean b) {
        set("muteMicOnJoin", b);
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean b) {
        set("autoConnectVoIP", b);
    }

    public void setTurnOffMyVideoWhenJoinMeeting(boolean b) {
        set("videoOffOnJoin", b);
    }

    /** Video preview off when joining. */
    public void dq(boolean b) {
        set("videoPreviewDisabled", b);
    }

    public boolean isDisableShowVideoPreviewWhenJoinMeeting() {
        return EngineState.setting("videoPreviewDisabled");
    }

    /** Gallery view off. */
    public void dh(boolean b) {
        set("galleryDisabled", b);
    }

    /** Video share off. */
    public void di(boolean b) {
        set("videoShareDisabled", b);
    }

    /** The host may not leave. */
    public void dj(boolean b) {
        set("hostLeaveDisabled", b);
    }

    /** Hint messages off. */
    public void dk(boolean b) {
        set("hintDisabled", b);
    }

    /** H.323 call out off. */
    public void dl(boolean b) {
        set("h323CallOutDisabled", b);
    }

    /** H.323 call in off. */
    public void dm(boolean b) {
        set("h323CallInDisabled", b);
    }

    /** Closed captions hidden. */
    public void dn(boolean b) {
        set("captionHidden", b);
    }

    /** Shows the meeting's elapsed time. */
    public void dp(boolean b) {
        set("elapseTimeShown", b);
    }

    public boolean aku() {
        return EngineState.setting("elapseTimeShown");
    }

    /** 720p video. */
    public void do__2(boolean b) {
        set("video720p", b);
    }

    /** Minimising the meeting is off (MeetingUIHelper.dr). */
    public boolean akt() {
        return EngineState.setting("minimizeDisabled");
    }
}
