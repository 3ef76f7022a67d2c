/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.app;

import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.data.EventTarget;
import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.util.EventTaskManager;

/** The library's base screen: a FragmentActivity with its event task manager; active while resumed. */
public class ZMActivity extends FragmentActivity implements UIElement, EventTarget {
    private EventTaskManager eventTaskManager = new EventTaskManager(this);
    private boolean active;

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    public EventTaskManager getNonNullEventTaskManagerOrThrowException() {
        if (eventTaskManager == null) {
            throw new NullPointerException("eventTaskManager");
        }
        return eventTaskManager;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    protected void onResume() {
        super.onResume();
        active = true;
        eventTaskManager.onActive();
    }

    @Override
    protected void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        eventTaskManager.clear();
        eventTaskManager = null;
        super.onDestroy();
    }
}
