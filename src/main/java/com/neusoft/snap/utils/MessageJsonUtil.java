/*
 * Converts between the message beans the chat screens use and the JSON text the local store keeps,
 * with one shared Gson working both ways. toReceivedMessage and toReceivedMessages read stored
 * rows back: the row's JSON gives the message, then the row's own columns overwrite the matching
 * fields. toReceivedMessage passes each chat through buildDisplayMessage, which turns a link into
 * its title and a voice or image message into a word from the string resources. The fixed chat ids
 * and the sub-type checks are constant strings and plain comparisons.
 */
package com.neusoft.snap.utils;

import android.text.TextUtils;

import com.artnchina.wenyiyun.R;
import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A message as the JSON the local store keeps; the stored recent chats and messages as message
 * beans; the ids of the fixed chats and the kinds of system message.
 */
public class MessageJsonUtil {
    /**
     * Shared by toJson and every read, so all of them use the same default field mapping.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(ReceivedMessageBodyBean message) {
        return GSON.toJson(message);
    }

    /** A stored recent chat as the list shows it: its last message (as buildDisplayMessage shows it) with the chat's id, type, name and counts. */
    public static ReceivedMessageBodyBean toReceivedMessage(RecentChatVO vo) {
        // A row with no content still gives a chat row: the bean is made empty below, and only the
        // row's columns fill it.
        ReceivedMessageBodyBean chat = vo.getContent() == null ? null
                : GSON.fromJson(vo.getContent(), ReceivedMessageBodyBean.class);
        if (chat == null) {
            chat = new ReceivedMessageBodyBean();
        }
        // Runs before the row's columns are set. It replaces the parsed content with a copy, so
        // the list's text never changes the parsed object. With no content, the message becomes an
        // empty ReceivedMessageBean rather than null.
        chat.setMessage(buildDisplayMessage(chat));
        // The row's columns win over any of the same fields parsed from the JSON.
        chat.setUserId(vo.getTargetId());
        chat.setType(vo.getType());
        chat.setName(vo.getName());
        chat.setTime(vo.getTime());
        chat.setNewMsgCtr(vo.getUnreadCount());
        chat.setTopFlag(vo.getTopFlag());
        chat.setTopTime(vo.getTopTime());
        return chat;
    }

    /** Stored messages as message beans, each with the id (userId) and type of its chat. */
    public static List<ReceivedMessageBodyBean> toReceivedMessages(List<MessageVO> vos) {
        List<ReceivedMessageBodyBean> messages = new ArrayList<>();
        for (MessageVO vo : vos) {
            // Each row is parsed on its own. The result keeps the rows' order, and an empty input
            // gives an empty list.
            ReceivedMessageBodyBean message = GSON.fromJson(vo.getContent(), ReceivedMessageBodyBean.class);
            message.setUserId(vo.getTargetId());
            message.setType(vo.getType());
            messages.add(message);
        }
        return messages;
    }

    /**
     * Fixed ids for the built-in chats, returned as constant strings so callers can compare them
     * with equals.
     */
    public static String getAnnouncementId() {
        return "announcement";
    }

    public static String getTodoId() {
        return "todo";
    }

    public static String getEnhancedId() {
        return "enhanced";
    }

    /**
     * A copy of the message's content for the list, so that what the list changes leaves the message as it is;
     * its text is the row's line: a link by its title (or URL), a voice or an image by a word.
     */
    public static ReceivedMessageBean buildDisplayMessage(ReceivedMessageBodyBean message) {
        ReceivedMessageBean content = message.getMessage();
        ReceivedMessageBean display = new ReceivedMessageBean();
        if (content != null) {
            display.setType(content.getType());
            display.setSubType(content.getSubType());
            display.setMsg(content.getMsg());
            display.setFmfb(content.getFmfb());
            // The literal is the receiver in each check, so a null type matches nothing and the
            // copied msg stays as it is.
            String kind = content.getType();
            if ("link".equals(kind)) {
                // A link's msg is itself JSON. It is parsed into a map and linkText picks the
                // text, e.g. {"title":"","url":"u"} gives "u".
                display.setMsg(linkText(GSON.fromJson(content.getMsg(), Map.class)));
            } else if ("voice".equals(kind) || "image".equals(kind)) {
                // Voice and image rows show a localised word instead of their msg.
                display.setMsg(ResourceUtils.getString("voice".equals(kind) ? R.string.chats_row_voice : R.string.chats_row_image));
            }
        }
        return display;
    }

    /** A link message's shown text: its title, or its URL where it has none. */
    public static String linkText(Map<?, ?> link) {
        // TextUtils.isEmpty treats null and "" alike, so a missing title and a blank title both
        // fall back to the url.
        return (String) (TextUtils.isEmpty((String) link.get("title")) ? link.get("url") : link.get("title"));
    }

    /** The system notices come as messages whose sub-type names their kind. */
    public static boolean isWorkMsg(ReceivedMessageBodyBean message) {
        return isSubType(message, "work");
    }

    public static boolean isMeetingMsg(ReceivedMessageBodyBean message) {
        return isSubType(message, "meeting");
    }

    public static boolean isMailMsg(ReceivedMessageBodyBean message) {
        return isSubType(message, "mail");
    }

    public static boolean isTaskMsg(ReceivedMessageBodyBean message) {
        return isSubType(message, "task");
    }

    private static boolean isSubType(ReceivedMessageBodyBean message, String subType) {
        // False when the message has no inner content. A null sub-type is also false, because the
        // literal is the receiver.
        return message.getMessage() != null && subType.equals(message.getMessage().getSubType());
    }
}
