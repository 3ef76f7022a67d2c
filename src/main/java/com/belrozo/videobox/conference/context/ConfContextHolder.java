package com.belrozo.videobox.conference.context;

import com.belrozo.videobox.conference.context.event.ConfUserEvent;
import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.listener.WeakConfUIListener;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;

/** The open meeting windows, each with its sessions and its dispatch table. */
public final class ConfContextHolder {
    private static final ConfContextHolder INSTANCE = new ConfContextHolder();
    private final Map<ZMActivity, Map<ZmUISessionType, ConfDialogSession>> sessions = new LinkedHashMap<>();
    private final Map<ZMActivity, ConfEventHandler> handlers = new LinkedHashMap<>();
    private final Map<WeakConfUIListener<?>, Set<ZmConfUICmdType>> listeners = new LinkedHashMap<>();

    public static ConfContextHolder getInstance() {
        return INSTANCE;
    }

    public void attach(ZMActivity activity, ConfEventHandler handler, Map<ZmUISessionType, ConfDialogSession> uiSessions) {
        handlers.put(activity, handler);
        sessions.put(activity, new EnumMap<>(uiSessions));
    }

    public void detach(ZMActivity activity) {
        handlers.remove(activity);
        sessions.remove(activity);
    }

    public ConfDialogSession getUISession(ZMActivity activity, ZmUISessionType type) {
        Map<ZmUISessionType, ConfDialogSession> s = sessions.get(activity);
        return s == null ? null : s.get(type);
    }

    /** The message goes to the window's sessions that took its type, until one handles it. */
    public boolean sendInnerMsg(ZMActivity activity, ConfInnerMessage<?> message) {
        ConfEventHandler handler = handlers.get(activity);
        if (handler != null) {
            for (ConfDialogSession session : handler.sessionsFor(message.getMsgType())) {
                if (session.handleInnerMsg(message)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A screen's listener (not a window's session) takes the engine's commands of these types. */
    public void addUIListener(WeakConfUIListener<?> listener, Set<ZmConfUICmdType> types) {
        listeners.put(listener, types);
    }

    public void removeUIListener(WeakConfUIListener<?> listener) {
        listeners.remove(listener);
    }

    /** The engine's command goes to every open window: in each, to the sessions that took it, until one handles it, and to the screens' listeners that took it. */
    public void dispatchUICommand(ConfUICommand<?> command) {
        for (WeakConfUIListener<?> l : listenersOf(command.getCmdType())) {
            l.handleUICommand(command);
        }
        for (ConfEventHandler handler : new ArrayList<>(handlers.values())) {
            for (ConfDialogSession session : handler.sessionsFor(command.getCmdType())) {
                if (session.handleUICommand(command)) {
                    break;
                }
            }
        }
    }

    /** The engine's change of a user's status (1 host, 27 co-host) goes to the screens' listeners that took it. */
    public void dispatchUserStatusChanged(int status, long userId) {
        for (WeakConfUIListener<?> l : listenersOf(ZmConfUICmdType.USER_STATUS_CHANGED)) {
            l.onUserStatusChanged(status, userId, 0);
        }
    }

    /** The engine's users that joined (event 0) or left (1) go to the screens' listeners that took them. */
    public void dispatchUserEvents(int eventType, long... userIds) {
        List<ConfUserEvent> events = new ArrayList<>();
        for (long id : userIds) {
            events.add(new ConfUserEvent(id));
        }
        for (WeakConfUIListener<?> l : listenersOf(ZmConfUICmdType.USER_EVENTS)) {
            l.onUserEvents(false, eventType, events);
        }
    }

    private List<WeakConfUIListener<?>> listenersOf(ZmConfUICmdType type) {
        List<WeakConfUIListener<?>> of = new ArrayList<>();
        for (Map.Entry<WeakConfUIListener<?>, Set<ZmConfUICmdType>> e : listeners.entrySet()) {
            if (e.getValue().contains(type)) {
                of.add(e.getKey());
            }
        }
        return of;
    }
}
