/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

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
}
