/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp.bo;

import us.zoom.sdk.EngineState;

/** Breakout rooms. */
public final class BOUtil {
    private BOUtil() {
    }

    /** The name of the breakout room I am assigned to (type 1: the one I join), or "". */
    public static String getMyBOMeetingName(int type) {
        return EngineState.boMeetingName == null ? "" : EngineState.boMeetingName;
    }
}
