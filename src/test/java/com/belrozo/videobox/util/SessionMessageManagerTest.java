/*
 * Stores a message under a session key and hands it out once: getMessage returns what sendMessage
 * left for that key, and parseMessage builds a message from JSON.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.List;

public class SessionMessageManagerTest {

    @Test
    public void messagesGoThroughTheSessionOfTheirKey() {
        SessionMessageManager.sendMessage("peer-7", "你好", List.of("a", "b"));
        // A message under an empty key must not show up under any real key.
        SessionMessageManager.sendMessage("", "lost", null);
        assertNull(SessionMessageManager.getMessage("peer-8"));
        SessionMessageManager.SessionMessage m = SessionMessageManager.getMessage("peer-7");
        assertEquals("你好", m.getBody());
        assertEquals(List.of("a", "b"), m.getRecipients());
        // A second read gets null, so a message is taken out when it is read.
        assertNull(SessionMessageManager.getMessage("peer-7"));

        assertEquals("x", SessionMessageManager.parseMessage("{\"mBody\":\"x\"}").getBody());
        // Malformed JSON gives null rather than an exception.
        assertNull(SessionMessageManager.parseMessage("{not json"));
    }
}
