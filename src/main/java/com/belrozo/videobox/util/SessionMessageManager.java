/*
 * Exchanges JSON-encoded SessionMessage payloads through PBX message sessions looked up by a
 * string key. sendMessage wraps a body, the current CmmTime value and a recipient list, serializes
 * them with Gson, sends the result on the key's session and then clears that session. getMessage
 * reads the session's received text and decodes it; parseMessage decodes a JSON string the caller
 * supplies. PBXSessionManager.initialize is called before every session lookup and before the
 * clear. Decoding errors come back as null rather than as exceptions.
 */
package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.sip.server.IPBXMessageSession;
import com.belrozo.videobox.sip.server.PBXSessionManager;

import java.util.List;

import us.zoom.androidlib.utils.StringUtil;

public final class SessionMessageManager {
    private static SessionMessageManager instance;

    /**
     * Lazily creates the single instance. The method is synchronized so that two threads calling
     * it first at the same time cannot create two instances.
     */
    public static synchronized SessionMessageManager getInstance() {
        if (instance == null) {
            instance = new SessionMessageManager();
        }
        return instance;
    }

    /**
     * The message still carries a timestamp, but its body and recipients are null.
     */
    private static void sendWithoutData(@Nullable String key) {
        sendMessage(key, null, null);
    }

    public static void sendMessage(@Nullable String key, @Nullable String body, @Nullable List<String> recipients) {
        // A null or empty key sends nothing.
        if (!StringUtil.isEmptyOrNull(key)) {
            SessionMessage sessionMessage = new SessionMessage(body, CmmTime.getMMNow(), recipients);
            PBXSessionManager.initialize();
            IPBXMessageSession session = PBXSessionManager.getSession(key);
            // If no session exists for the key, nothing is sent and nothing is cleared. The
            // session is cleared only after a send.
            if (session != null) {
                session.send(new Gson().toJson(sessionMessage));
                PBXSessionManager.initialize();
                PBXSessionManager.clearSession(key);
            }
        }
    }

    @Nullable
    public static SessionMessage getMessage(@Nullable String key) {
        if (StringUtil.isEmptyOrNull(key)) {
            return null;
        }
        PBXSessionManager.initialize();
        IPBXMessageSession session = PBXSessionManager.getSession(key);
        if (session == null) {
            return null;
        }
        String receive = session.receive();
        try {
            // Gson returns null for empty input. Any parse exception is also turned into null, so
            // callers cannot tell a missing session from malformed text.
            return new Gson().fromJson(receive, SessionMessage.class);
        } catch (Exception unused) {
            return null;
        }
    }

    @Nullable
    public static SessionMessage parseMessage(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SessionMessage.class);
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Default Gson maps fields by their names, so the JSON keys are mBody, mRecipients and
     * mTimestamp. Renaming these fields changes the message format seen by both senders and
     * readers.
     */
    public static class SessionMessage {
        @Nullable
        private String mBody;
        @Nullable
        private List<String> mRecipients;
        private long mTimestamp;

        public SessionMessage(@Nullable String body, long timestamp, @Nullable List<String> recipients) {
            this.mBody = body;
            this.mTimestamp = timestamp;
            this.mRecipients = recipients;
        }

        @Nullable
        public final String getBody() {
            return this.mBody;
        }

        private void setBody(@Nullable String body) {
            this.mBody = body;
        }

        private long getTimestamp() {
            return this.mTimestamp;
        }

        private void setTimestamp(long timestamp) {
            this.mTimestamp = timestamp;
        }

        @Nullable
        public final List<String> getRecipients() {
            return this.mRecipients;
        }

        private void setRecipients(@Nullable List<String> recipients) {
            this.mRecipients = recipients;
        }
    }
}
