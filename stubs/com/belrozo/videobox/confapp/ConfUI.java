/* Stand-in for the native meeting engine's objects (com.belrozo.videobox engine face), which can't be had: its state is us.zoom.sdk.EngineState, the same meeting the SDK face holds. */
package com.belrozo.videobox.confapp;

/** The engine's UI event source. */
public class ConfUI {
    private static final ConfUI INSTANCE = new ConfUI();

    public static ConfUI getInstance() {
        return INSTANCE;
    }
}
