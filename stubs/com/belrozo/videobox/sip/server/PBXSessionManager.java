/* Stand-in for the native phone (PBX) engine's message sessions (com.belrozo.videobox.sip.server), which can't be had. */
package com.belrozo.videobox.sip.server;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * The engine's sessions by key. A session is opened on first use of its key; clearing it drops the
 * open session, while the messages delivered under the key wait in its mailbox.
 */
public final class PBXSessionManager {
    private static final Map<String, Deque<String>> MAILBOXES = new HashMap<>();
    private static final Map<String, IPBXMessageSession> SESSIONS = new HashMap<>();
    private static boolean initialized;

    private PBXSessionManager() {
    }

    public static synchronized void initialize() {
        initialized = true;
    }

    public static synchronized IPBXMessageSession getSession(String key) {
        if (!initialized) {
            return null;
        }
        return SESSIONS.computeIfAbsent(key, k -> new IPBXMessageSession() {
            @Override
            public void send(String message) {
                synchronized (PBXSessionManager.class) {
                    MAILBOXES.computeIfAbsent(k, x -> new ArrayDeque<>()).add(message);
                }
            }

            @Override
            public String receive() {
                synchronized (PBXSessionManager.class) {
                    Deque<String> box = MAILBOXES.get(k);
                    return box == null ? null : box.poll();
                }
            }
        });
    }

    public static synchronized void clearSession(String key) {
        SESSIONS.remove(key);
    }
}
