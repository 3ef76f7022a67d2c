/*
 * Receivers are kept in a copy-on-write list, so a handler may register or unregister during
 * dispatch without disturbing the loop in progress. broadcast runs dispatch at once when called on
 * the main thread and posts it there from any other thread. dispatch then finds each receiver's
 * matching methods by reflection on every event, taking receivers in registration order.
 */
package com.neusoft.nmaf.im.ui.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each broadcast UIEvent, on the main thread, to the @UIEventHandler methods of the
 * registered objects whose type matches.
 */
public class UIEventManager {
    private static final UIEventManager INSTANCE = new UIEventManager();

    private final List<Object> receivers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UIEventManager getInstance() {
        return INSTANCE;
    }

    public void register(Object receiver) {
        // Duplicates are ignored, so a receiver registered twice is still called only once per
        // event.
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregister(Object receiver) {
        receivers.remove(receiver);
    }

    public void broadcast(final UIEvent event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(event);
        } else {
            mainHandler.post(() -> dispatch(event));
        }
    }

    private void dispatch(UIEvent event) {
        for (Object receiver : receivers) {
            for (Method method : handlers(receiver.getClass(), event.getType())) {
                try {
                    // A handler that throws is logged and skipped, and the remaining handlers
                    // still run.
                    method.invoke(receiver, event);
                } catch (Exception e) {
                    Log.e("UIEventManager", "handler " + method.getName() + " failed", e);
                }
            }
        }
    }

    private static List<Method> handlers(Class<?> type, UIEventType eventType) {
        List<Method> found = new ArrayList<>();
        // getMethods lists only public methods, inherited ones included. The parameter count is
        // checked but not the parameter's type.
        for (Method method : type.getMethods()) {
            UIEventHandler handler = method.getAnnotation(UIEventHandler.class);
            if (handler != null && handler.value() == eventType && method.getParameterTypes().length == 1) {
                found.add(method);
            }
        }
        return found;
    }
}
