/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.EngineState;

/** The engine's conference manager; its status, context and users exist while in a meeting. */
public class ConfMgr {
    private static final ConfMgr INSTANCE = new ConfMgr();

    public static ConfMgr getInstance() {
        return INSTANCE;
    }

    public CmmConfStatus getConfStatusObj() {
        return EngineState.inMeeting() ? new CmmConfStatus() : null;
    }

    public CmmConfContext getConfContext() {
        return EngineState.inMeeting() ? new CmmConfContext() : null;
    }

    public CmmUser getMyself() {
        return getUserById(EngineState.myUserId);
    }

    public CmmUser getUserById(long userId) {
        return EngineState.USERS.containsKey(userId) ? new CmmUser(userId) : null;
    }

    public VideoSessionMgr getVideoObj() {
        return EngineState.inMeeting() ? new VideoSessionMgr() : null;
    }

    /** In this engine only my own device sends video (the remote users are not sending). */
    public boolean noOneIsSendingVideo() {
        return !EngineState.inMeeting() || EngineState.videoMuted;
    }
}
