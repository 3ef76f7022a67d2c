/*
 * Shows one conversation and sends voice clips into it. onCreate builds the adapter over the
 * inherited messageList, fills it from the local database, scrolls to the last row and marks the
 * conversation read. Incoming-message events are filtered to this chat's target id and message
 * type and then passed to the inherited mHandler. A finished recording is uploaded first and then
 * handed to the inherited send. recordButton is only set in onCreate, and onPause relies on it.
 */
package com.neusoft.snap.activities.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.common.ImageUploadHelper;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.ChatListUtils;
import com.neusoft.snap.views.AudioRecorderButton;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

/**
 * A chat with a user, a group or one of the fixed chats: its latest stored messages, the ones
 * that arrive, and sending (a text, or a voice clip held to record). Extras: targetUserId,
 * targetUserName, message_type.
 */
public class ChatActivity extends BaseChatActivity {
    private AudioRecorderButton recordButton;

    /** Opens a chat; an official account's (type public_account_...) in its own screen. */
    public static void start(Context context, String targetId, String name, String type) {
        // A null type does not count as official, so it opens this screen with a null
        // message_type. For example, the type public_account_news opens
        // OfficialAccountsChatActivity instead.
        boolean official = type != null && type.startsWith("public_account_");
        Intent intent = new Intent(context, official ? OfficialAccountsChatActivity.class : ChatActivity.class);
        intent.putExtra("targetUserId", targetId);
        intent.putExtra("targetUserName", name);
        // The extra key switches together with the target class, so an official type is stored
        // under officail_accounts_type and any other type under message_type.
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
        // The adapter wraps messageList itself, the list the inherited code also holds, and
        // renders it for this target and type.
        chatAdapter = new MessageAdapter(this, messageList, getTargetId(), getMessageType());
        ListView list = findViewById(R.id.mListView);
        list.setAdapter(chatAdapter);
        // Stored messages are converted and added before the selection is set, so the scroll below
        // sees the full count.
        chatAdapter.addAll(convertMessages(SnapDBManager.getInstance(SnapApplication.getAppContext())
                .queryMessages(getTargetId(), getMessageType(), 0)));
        // This scrolls to the newest row, and it depends on addAll having already run.
        list.setSelection(chatAdapter.getCount() - 1);
        ChatListUtils.markAsRead(getTargetId(), getMessageType());
        recordButton = findViewById(R.id.chat_record_btn);
        recordButton.setTargetUserId(getTargetId());
        // The recorder reports the clip length in seconds and the file path, and both go straight
        // to sendVoice.
        recordButton.setAudioFinshRecoderListener(this::sendVoice);
    }

    @Override
    protected void onPause() {
        // The record button gets the pause before the base class's onPause runs.
        recordButton.onPause();
        super.onPause();
    }

    /** Uploads a recorded clip, then sends it as a voice message of this chat (file id, seconds). */
    private void sendVoice(final double seconds, String path) {
        final File file = new File(path);
        RequestParams params;
        try {
            // If the upload parameters cannot be built, an IOException drops the clip: nothing is
            // uploaded and nothing is sent.
            params = ImageUploadHelper.fileParams(file);
        } catch (IOException e) {
            return;
        }
        ImConnection.getHttpClient().post(ImUrls.getServerUrl() + "mobile/file/voice/upload", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only the string "0" in result counts as success; any other or missing value
                // sends nothing.
                if (!"0".equals(response.optString("result"))) {
                    return;
                }
                ReceivedMessageFileBean voice = new ReceivedMessageFileBean();
                voice.setId(response.optString("fileId"));
                voice.setName(file.getName());
                voice.setExt("amr");
                voice.setFrom("file");
                // The length is rounded to whole seconds, so 2.4 becomes 2 and 2.5 becomes 3.
                voice.setSecond((int) Math.round(seconds));
                // The message is built for this chat's target, name and type. It then becomes a
                // voice message that points at the server's file id, not at the local path.
                ReceivedMessageBodyBean message = MessageManager.getInstance()
                        .createMessage(getTargetId(), getTargetName(), getMessageType(), null);
                message.getMessage().setType("voice");
                message.getMessage().setFmfb(voice);
                send(message);
            }
        });
    }

    @UIEventHandler(UIEventType.ReceivedSingleMsg)
    public void eventOnReceivedSingleMsg(UIEvent event) {
        onReceived(event);
    }

    @UIEventHandler(UIEventType.ReceivedGroupMsg)
    public void eventOnReceivedGroupMsg(UIEvent event) {
        onReceived(event);
    }

    @UIEventHandler(UIEventType.ReceivedSecurityMsg)
    public void eventOnReceivedSecurityMsg(UIEvent event) {
        onReceived(event);
    }

    /**
     * All three event kinds are handled alike. An event passes only when both its target id and
     * its message type equal this chat's, and TextUtils.equals counts two nulls as equal.
     */
    private void onReceived(UIEvent event) {
        if (TextUtils.equals(event.getString("targetUserId"), getTargetId())
                && TextUtils.equals(event.getString("message_type"), getMessageType())) {
            // The message reaches mHandler with what set to 2 and the message as obj, and the
            // handler then displays it.
            mHandler.obtainMessage(2, event.getData("message")).sendToTarget();
        }
    }
}
