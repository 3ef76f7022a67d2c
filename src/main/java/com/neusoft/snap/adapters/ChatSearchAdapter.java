/*
 * Fills SearchResultAdapter's hooks from chat message beans. The constructor passes the found
 * messages and the keyword straight to setData, so the first bind already marks the keyword.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.text.TextUtils;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.activities.im.ChatActivity;

import java.util.List;

/**
 * Found chat messages: the chat's other side and the message; a tap opens the chat.
 */
public class ChatSearchAdapter extends SearchResultAdapter<ReceivedMessageBodyBean> {

    public ChatSearchAdapter(Activity activity, List<ReceivedMessageBodyBean> messages, String keyword) {
        super(activity);
        setData(messages, keyword);
    }

    @Override
    protected String avatarOf(ReceivedMessageBodyBean message) {
        return message.getAvatar();
    }

    @Override
    protected String nameOf(ReceivedMessageBodyBean message) {
        boolean mine = TextUtils.equals(message.getSender(), ImSessionManager.getInstance().getUserId());
        // The sender's name shows only for a "user"-type message someone else sent; for one's own
        // messages and for every other type, the recipient name shows instead.
        return "user".equals(message.getType()) && !mine ? message.getSenderName() : message.getRecipientName();
    }

    @Override
    protected String detailOf(ReceivedMessageBodyBean message) {
        return message.getMessage() == null ? "" : message.getMessage().getMsg();
    }

    @Override
    protected void open(ReceivedMessageBodyBean message) {
        // Reuses nameOf, so the chat opens under the same title the row showed.
        ChatActivity.start(activity, message.getUserId(), nameOf(message), message.getType());
    }
}
