/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.data.event;

import us.zoom.androidlib.data.UIElement;

/** Work queued for a screen or a dialog of it, run on that element once the screen is active. */
public abstract class EventTask {
    private final String name;

    public EventTask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(UIElement element);
}
