package com.neusoft.snap.activities.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatListUtils;

/**
 * A chat with a user, a group or one of the fixed chats: its latest stored messages, the ones
 * that arrive, and sending. Extras: targetUserId, targetUserName, message_type.
 */
public class ChatActivity extends BaseChatActivity {

    /** Opens a chat; an official account's (type public_account_...) in its own screen. */
    public static void start(Context context, String targetId, String name, String type) {
        boolean official = type != null && type.startsWith("public_account_");
        Intent intent = new Intent(context, official ? OfficialAccountsChatActivity.class : ChatActivity.class);
        intent.putExtra("targetUserId", targetId);
        intent.putExtra("targetUserName", name);
        intent.putExtra(official ? "officail_accounts_type" : "message_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        titleBar = findViewById(R.id.title_bar);
        titleBar.setLeftLayoutClickListener(v -> finish());
        initTitle();
        chatAdapter = new MessageAdapter(this, messageList, getTargetId(), getMessageType());
        ListView list = findViewById(R.id.mListView);
        list.setAdapter(chatAdapter);
        chatAdapter.addAll(convertMessages(SnapDBManager.getInstance(SnapApplication.getAppContext())
                .queryMessages(getTargetId(), getMessageType(), 0)));
        list.setSelection(chatAdapter.getCount() - 1);
        ChatListUtils.markAsRead(getTargetId(), getMessageType());
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedSingleMsg(UIEvent event) {
        onReceived(event);
    }

    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceivedGroupMsg(UIEvent event) {
        onReceived(event);
    }

    private void onReceived(UIEvent event) {
        if (TextUtils.equals(event.getString("targetUserId"), getTargetId())
                && TextUtils.equals(event.getString("message_type"), getMessageType())) {
            mHandler.obtainMessage(2, (ReceivedMessageBodyBean) event.getData("message")).sendToTarget();
        }
    }
}
