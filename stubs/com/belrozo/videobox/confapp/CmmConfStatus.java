/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.EngineState;

/** The meeting's status. */
public class CmmConfStatus {
    /** The name of a live-stream channel (its page address), or null for no such channel. */
    public String getLiveChannelsName(int index) {
        return index >= 0 && index < EngineState.LIVE_STREAMS.size() ? EngineState.LIVE_STREAMS.get(index).pageUrl : null;
    }

    public boolean isMyself(long userId) {
        return userId == EngineState.myUserId;
    }
}
