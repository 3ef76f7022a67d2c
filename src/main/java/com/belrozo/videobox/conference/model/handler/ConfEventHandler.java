package com.belrozo.videobox.conference.model.handler;

import com.belrozo.videobox.conference.context.ConfDialogSession;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A window's table of which sessions handle which UI commands and inner messages. */
public class ConfEventHandler {
    final Map<ZmConfUICmdType, Set<ConfDialogSession>> uiCommands = new LinkedHashMap<>();
    final Map<ZmConfInnerMsgType, Set<ConfDialogSession>> innerMsgs = new LinkedHashMap<>();

    public void addConfUICommands(ConfDialogSession session, HashSet<ZmConfUICmdType> types) {
        for (ZmConfUICmdType t : types) {
            uiCommands.computeIfAbsent(t, k -> new java.util.LinkedHashSet<>()).add(session);
        }
    }

    public void removeConfUICommands(ConfDialogSession session, HashSet<ZmConfUICmdType> types) {
        for (ZmConfUICmdType t : types) {
            Set<ConfDialogSession> s = uiCommands.get(t);
            if (s != null) {
                s.remove(session);
            }
        }
    }

    public void addConfInnerMsgTypes(ConfDialogSession session, HashSet<ZmConfInnerMsgType> types) {
        for (ZmConfInnerMsgType t : types) {
            innerMsgs.computeIfAbsent(t, k -> new java.util.LinkedHashSet<>()).add(session);
        }
    }

    public void removeConfInnerMsgTypes(ConfDialogSession session, HashSet<ZmConfInnerMsgType> types) {
        for (ZmConfInnerMsgType t : types) {
            Set<ConfDialogSession> s = innerMsgs.get(t);
            if (s != null) {
                s.remove(session);
            }
        }
    }

    public List<ConfDialogSession> sessionsFor(ZmConfUICmdType type) {
        return new ArrayList<>(uiCommands.getOrDefault(type, Set.of()));
    }

    public List<ConfDialogSession> sessionsFor(ZmConfInnerMsgType type) {
        return new ArrayList<>(innerMsgs.getOrDefault(type, Set.of()));
    }
}
