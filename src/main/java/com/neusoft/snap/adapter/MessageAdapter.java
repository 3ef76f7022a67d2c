package com.neusoft.snap.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;

import java.util.Collections;
import java.util.List;

/**
 * The messages of one chat, oldest first: the sender's name over the text, the user's own on the right.
 */
public class MessageAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<ReceivedMessageBodyBean> messages;

    public MessageAdapter(Activity activity, List<ReceivedMessageBodyBean> messages, String targetId, String type) {
        this.activity = activity;
        this.messages = messages;
    }

    public List<ReceivedMessageBodyBean> getMessageList() {
        return messages;
    }

    public void addMessage(ReceivedMessageBodyBean message) {
        messages.add(message);
        notifyDataSetChanged();
    }

    /** Adds messages (a page of older ones or a whole history) and keeps the list in time order. */
    public void addAll(List<ReceivedMessageBodyBean> more) {
        messages.addAll(more);
        Collections.sort(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.chats_message_item, parent, false);
        }
        ReceivedMessageBodyBean message = messages.get(position);
        boolean mine = TextUtils.equals(message.getSender(), ImSessionManager.getInstance().getUserId());
        ((LinearLayout) row).setGravity(mine ? Gravity.END : Gravity.START);
        ((TextView) ViewHolderUtils.findView(row, R.id.chat_msg_name)).setText(message.getSenderName());
        ((TextView) ViewHolderUtils.findView(row, R.id.chat_msg_text)).setText(
                message.getMessage() == null ? "" : message.getMessage().getMsg());
        return row;
    }
}
