/* Stand-in for the Kubi (a robotic tablet stand) device manager, which can't be had: no device, its state in us.zoom.sdk.EngineState. */
package com.belrozo.videobox.kubi;

import android.content.Context;

import us.zoom.sdk.EngineState;

public class KubiManager {
    private static KubiManager instance;

    public static KubiManager getInstance(Context context) {
        if (instance == null && context != null) {
            instance = new KubiManager();
        }
        return instance;
    }

    public void setKubiActive(boolean active) {
        EngineState.kubiActive = active;
    }
}
