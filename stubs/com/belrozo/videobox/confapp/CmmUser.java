/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.InMeetingUserInfo;
import us.zoom.sdk.EngineState;

/** A user of the meeting. */
public class CmmUser {
    private final long userId;

    CmmUser(long userId) {
        this.userId = userId;
    }

    public long getNodeId() {
        return userId;
    }

    /** Only my own video is known to this engine: sending while in the meeting and not stopped. */
    public ConfAppProtos.CmmVideoStatus getVideoStatusObj() {
        return new ConfAppProtos.CmmVideoStatus(userId == EngineState.myUserId && EngineState.inMeeting() && !EngineState.videoMuted);
    }

    public boolean isHostCoHost() {
        return userId == EngineState.hostUserId || EngineState.COHOSTS.contains(userId);
    }

    /** This engine has no breakout rooms running, so no one moderates one. */
    public boolean isBOModerator() {
        return false;
    }

    public boolean isSharingPureComputerAudio() {
        return EngineState.AUDIO_SHARERS.contains(userId);
    }

    public boolean getRaiseHandState() {
        return EngineState.RAISED_HANDS.containsKey(userId);
    }

    public long getRaiseHandTime() {
        Long time = EngineState.RAISED_HANDS.get(userId);
        return time == null ? 0 : time;
    }

    public boolean isInterpreter() {
        return EngineState.INTERPRETERS.contains(userId);
    }

    /** Every user is on computer audio (type 0); mine follows my mute, the others' the muted set. */
    public ConfAppProtos.CmmAudioStatus getAudioStatusObj() {
        boolean muted = userId == EngineState.myUserId ? EngineState.audioMuted : EngineState.MUTED_USERS.contains(userId);
        return new ConfAppProtos.CmmAudioStatus(0, muted);
    }

    public boolean isHost() {
        return EngineState.inMeeting() && userId == EngineState.hostUserId;
    }

    public boolean isCoHost() {
        return EngineState.inMeeting() && EngineState.COHOSTS.contains(userId);
    }

    public boolean isPresenter() {
        return EngineState.inMeeting() && userId == EngineState.presenterUserId;
    }

    public String getScreenName() {
        InMeetingUserInfo info = EngineState.USERS.get(userId);
        return info == null ? null : info.getUserName();
    }
}
