/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.EventTarget;

/** Work queued for a screen, run on it once it is active. */
public abstract class EventAction {
    private final String name;

    public EventAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(EventTarget target);
}
