/*
 * Builds outgoing text messages and sends them over the IM connection. createMessage fills a
 * ReceivedMessageBodyBean with a fresh random id, the session user as sender and the current time.
 * sendMessage then stores the message as the latest of its chat, asks the chat list to refresh,
 * and writes a {topic:"message", body} frame to ImConnection. The save comes before the send, so a
 * message that fails to go is still in the store, and the screens learn of the failure through
 * SendMsgFail.
 */
package com.neusoft.nmaf.im;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

import java.util.UUID;

/**
 * Writes and sends the user's messages.
 */
public class MessageManager {
    private static final MessageManager INSTANCE = new MessageManager();
    private static final Gson GSON = new Gson();

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    /** A text message from the current user to a user or group (type "user" or "group"). */
    public ReceivedMessageBodyBean createMessage(String targetId, String targetName, String type, String text) {
        ReceivedMessageBean content = new ReceivedMessageBean();
        content.setType("text");
        content.setMsg(text);
        ReceivedMessageBodyBean message = new ReceivedMessageBodyBean();
        // A random UUID gives each message its own id before the server sees it.
        message.setId(UUID.randomUUID().toString());
        message.setType(type);
        // The sender and sender name come from the stored session; with no session both are null.
        message.setSender(ImSessionManager.getInstance().getUserId());
        message.setSenderName(ImSessionManager.getInstance().getUserName());
        message.setRecipient(targetId);
        message.setRecipientName(targetName);
        message.setTime(System.currentTimeMillis());
        message.setMessage(content);
        return message;
    }

    /** Stores the message as the last of its chat (the chats list reloads) and sends it; SendMsgFail when it can't go. */
    public void sendMessage(ReceivedMessageBodyBean message) {
        ImMessageManager.getInstance().saveMessage(message, message.getType(), true);
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshImList));
        JsonObject frame = new JsonObject();
        frame.addProperty("topic", "message");
        frame.add("body", GSON.toJsonTree(message));
        // Only a refused send raises SendMsgFail; nothing here waits for an answer from the
        // server.
        if (!ImConnection.send(frame.toString())) {
            UIEvent event = new UIEvent(UIEventType.SendMsgFail);
            event.putData("message", message);
            UIEventManager.getInstance().broadcast(event);
        }
    }
}
