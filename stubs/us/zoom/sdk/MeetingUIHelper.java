/* Stand-in for the meeting SDK (us.zoom.sdk), which can't be had: see EngineState. */
package us.zoom.sdk;

/** The meeting window's behaviour: minimising and its listener. */
public class MeetingUIHelper {
    /** Closes the minimised meeting window. */
    public void akL() {
        EngineState.minimized = false;
    }

    /** Turns minimising off (true) or on. */
    public void dr(boolean disable) {
        EngineState.SETTINGS.put("minimizeDisabled", disable);
    }

    public void b(bm listener) {
        EngineState.uiListener = listener;
    }
}
