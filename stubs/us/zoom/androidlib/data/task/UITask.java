/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.data.task;

import us.zoom.androidlib.data.UIElement;

/** Work posted to a screen element, run on it once it is active. */
public abstract class UITask {
    private final String name;

    public UITask(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void run(UIElement element);
}
