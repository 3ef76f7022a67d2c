package com.belrozo.videobox.conference.context;

import com.belrozo.videobox.conference.model.handler.ConfEventHandler;
import com.belrozo.videobox.conference.model.listener.WeakConfUIListener;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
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
        for (Map.Entry<WeakConfUIListener<?>, Set<ZmConfUICmdType>> e : new ArrayList<>(listeners.entrySet())) {
            if (e.getValue().contains(command.getCmdType())) {
                e.getKey().handleUICommand(command);
            }
        }
        for (ConfEventHandler handler : new ArrayList<>(handlers.values())) {
            for (ConfDialogSession session : handler.sessionsFor(command.getCmdType())) {
                if (session.handleUICommand(command)) {
                    break;
                }
            }
        }
    }
}
