/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

import us.zoom.sdk.EngineState;

/** The meeting's video session. */
public class VideoSessionMgr {
    public void onMyVideoStarted() {
        EngineState.myVideoStarted = true;
    }

    public void turnKubiDeviceOnOFF(boolean on) {
        EngineState.kubiDeviceOn = on;
    }
}
