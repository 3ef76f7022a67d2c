/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.data.UIElement;
import us.zoom.androidlib.data.event.EventTask;
import us.zoom.androidlib.data.event.EventAction;
import us.zoom.androidlib.data.task.UITask;

/**
 * A screen's queue of work: run at once while the screen is active (resumed), else kept until it
 * is; pushLater runs on the next turn of the main loop; work pushed with a key replaces the kept
 * work of that key. EventTasks run on the element the queue belongs to (the screen or a dialog of
 * it). A finished screen drops its queue.
 */
public class EventTaskManager {
    private final ZMActivity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Runnable> pending = new ArrayList<>();
    private final Map<String, Runnable> keyed = new HashMap<>();
    private final UIElement element;

    public EventTaskManager(ZMActivity activity) {
        this(activity, activity);
    }

    public EventTaskManager(ZMActivity activity, UIElement element) {
        this.activity = activity;
        this.element = element;
    }

    public void push(EventTask task) {
        run(() -> task.run(element));
    }

    public void pushWithKey(String key, EventTask task) {
        Runnable work = () -> task.run(element);
        pending.remove(keyed.put(key, work));
        run(work);
    }

    public void push(String name, EventAction action) {
        run(() -> action.run(activity));
    }

    public void pushLater(String name, EventAction action) {
        handler.post(() -> push(name, action));
    }

    public void post(UITask task) {
        run(() -> task.run(activity));
    }

    private void run(Runnable work) {
        if (activity.isActive()) {
            work.run();
        } else if (!activity.isFinishing()) {
            pending.add(work);
        }
    }

    /** The screen became active: the kept work runs in order. */
    public void onActive() {
        List<Runnable> now = new ArrayList<>(pending);
        pending.clear();
        keyed.clear();
        for (Runnable work : now) {
            work.run();
        }
    }

    public void clear() {
        pending.clear();
        keyed.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
