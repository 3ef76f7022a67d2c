/*
 * Stores each chat message in the local database under the id of the other side of the chat, and
 * for live messages also updates that chat's recent-chat entry and its unread count. onReceived
 * handles pushed messages: it stores the message through saveMessage and then broadcasts a UIEvent
 * whose type follows the chat type. MessageManager.sendMessage uses saveMessage the same way for
 * outgoing messages. The open chat is read from ImConnection.currentTargetId and
 * currentMessageType, so a message for the chat on screen is saved with the unread flag false.
 */
package com.neusoft.nmaf.im;

import android.text.TextUtils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;

/**
 * Keeps the messages in the local store and tells the screens of the ones that arrive.
 */
public class ImMessageManager {
    private static final ImMessageManager INSTANCE = new ImMessageManager();

    public static ImMessageManager getInstance() {
        return INSTANCE;
    }

    /** The other side of a chat: the other user of a one-to-one chat (user or security), or the group. */
    public static String getTargetId(ReceivedMessageBodyBean message, String type) {
        // For a one-to-one chat the other side is the sender when someone else sent the message. A
        // message the user sent, and every group message, is keyed by its recipient. Example: user
        // A gets a user message from B, so the target is B; A's own message to B also gives B.
        if (("user".equals(type) || "security".equals(type)) && !TextUtils.equals(message.getSender(), ImSessionManager.getInstance().getUserId())) {
            return message.getSender();
        }
        return message.getRecipient();
    }

    /**
     * Stores a message of a chat of the given type; with updateRecent it also becomes the last
     * message of that chat in the recent chats (history pages leave them as they are), and the
     * message carries the chat's unread count (newMsgCtr) on to the screens.
     */
    public void saveMessage(ReceivedMessageBodyBean message, String type, boolean updateRecent) {
        SnapDBManager db = SnapDBManager.getInstance(SnapApplication.getAppContext());
        String targetId = getTargetId(message, type);
        db.saveMessage(targetId, type, message);
        if (updateRecent) {
            boolean mine = TextUtils.equals(message.getSender(), ImSessionManager.getInstance().getUserId());
            // The chat counts as on screen only when both the target and the chat type match, so a
            // group and a user sharing an id stay apart.
            boolean onScreen = TextUtils.equals(targetId, ImConnection.currentTargetId)
                    && TextUtils.equals(type, ImConnection.currentMessageType);
            // The name saved is that of the target: the sender's name when the target is the
            // sender, otherwise the recipient's.
            String name = TextUtils.equals(targetId, message.getSender()) ? message.getSenderName() : message.getRecipientName();
            // The last argument flags the message as unread only when someone else sent it and its
            // chat is not open.
            db.saveRecentChat(targetId, type, name, message, !mine && !onScreen);
            // Read from the store after the recent chat is saved and set on the message, which is
            // the object the broadcast events then carry.
            message.setNewMsgCtr(db.getUnreadCount(targetId, type));
        }
    }

    /** A message pushed by the server: stored, then broadcast to the screens. */
    void onReceived(ReceivedMessageBodyBean message) {
        String type = message.getType();
        saveMessage(message, type, true);
        // "group" gives ReceivedGroupMsg, "security" gives ReceivedSecurityMsg, and any other
        // type, "user" included, gives ReceivedSingleMsg. On this path unpushMsg is always false.
        UIEvent event = new UIEvent("group".equals(type) ? UIEventType.ReceivedGroupMsg
                : "security".equals(type) ? UIEventType.ReceivedSecurityMsg : UIEventType.ReceivedSingleMsg);
        event.putData("targetUserId", getTargetId(message, type));
        event.putData("message_type", type);
        event.putData("message", message);
        event.putData("unpushMsg", false);
        UIEventManager.getInstance().broadcast(event);
    }
}
