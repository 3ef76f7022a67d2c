/* Stand-in for the native meeting app engine (PT app: account, scheduled meetings, calendar, messenger), which can't be had: its state is us.zoom.sdk.EngineState (signed-in user, settings) and the lists here. */
package com.belrozo.videobox.mainboard;

/** The engine's native core, started once per process. */
public class Mainboard {
    private static final Mainboard INSTANCE = new Mainboard();
    private boolean initialized;

    public static Mainboard getMainboard() {
        return INSTANCE;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize() {
        initialized = true;
    }
}
