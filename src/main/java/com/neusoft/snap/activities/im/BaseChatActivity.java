/*
 * Shared state and behaviour for the chat screens; subclasses supply the layout, title bar,
 * adapter and history loading. The chat's type, id and name are always read from the intent. A
 * handler on the main looper appends one message per code-2 message and scrolls to it. send hands
 * a message to MessageManager and queues it for display when it belongs to this chat. While
 * resumed, the IM connection knows which chat is open. During voice playback the screen is kept
 * on.
 */
package com.neusoft.snap.activities.im;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.adapter.MessageAdapter;
import com.neusoft.snap.utils.MessageJsonUtil;
import com.neusoft.snap.vo.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the chat screens: the chat's messages and their adapter, the paging state of the
 * history, the handler that updates the list (code 2: one message to append), sending a text from
 * the input bar, the chat on screen for the IM (its messages count as read), and while a voice
 * message plays (VoicePlayer) the screen stays on.
 */
public class BaseChatActivity extends NmafFragmentActivity {
    protected SnapTitleBar titleBar;
    protected MessageAdapter chatAdapter;
    protected List<ReceivedMessageBodyBean> messageList = new ArrayList<>();
    protected List<ReceivedMessageBodyBean> historyMessages = new ArrayList<>();
    /** The time of the oldest message shown (0: none yet), where the next local page starts. */
    protected long lastMessageTime;
    /** The local store has no older page: the next ones come from the server. */
    protected boolean historyLoaded;
    /** The server's history cursor: the time of the oldest message, or "now". */
    protected String cursor;
    protected boolean scrollToTop;
    /**
     * Created in onCreate, so sending before super.onCreate has run would find it null.
     */
    protected Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        final EditText input = findViewById(R.id.chat_input_edt);
        if (input != null) {
            findViewById(R.id.chat_send_btn).setOnClickListener(v -> {
                String text = input.getText().toString().trim();
                // Blank or whitespace-only text is ignored, and the box is cleared only after a
                // send.
                if (!text.isEmpty()) {
                    sendText(text);
                    input.setText("");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the IM which chat is on screen, so its messages count as read.
        ImConnection.currentTargetId = getTargetId();
        ImConnection.currentMessageType = getMessageType();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so no message counts as read once the screen leaves.
        ImConnection.currentTargetId = "";
        ImConnection.currentMessageType = "";
        super.onPause();
    }

    protected void initTitle() {
        if (titleBar != null) {
            titleBar.setTitle(getTargetName());
        }
    }

    protected List<ReceivedMessageBodyBean> convertMessages(List<MessageVO> messageVOs) {
        return MessageJsonUtil.toReceivedMessages(messageVOs);
    }

    protected void initHandler() {
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Only code 2 is handled; a message that arrives before the adapter exists is
                // dropped.
                if (msg.what == 2 && chatAdapter != null) {
                    chatAdapter.addMessage((ReceivedMessageBodyBean) msg.obj);
                    ListView list = findViewById(R.id.mListView);
                    // Jumps to the last row so the new message is visible.
                    list.setSelection(list.getCount() - 1);
                }
            }
        };
    }

    /** Sends a text to this chat; it shows at once when it belongs here. */
    protected void sendText(String text) {
        send(MessageManager.getInstance().createMessage(getTargetId(), getTargetName(), getMessageType(), text));
    }

    /** Sends a message (stored like any sent one); it shows at once when it belongs to this chat. */
    protected void send(ReceivedMessageBodyBean message) {
        MessageManager.getInstance().sendMessage(message);
        if (isCurrentChatMessage(message)) {
            // Queued on the main looper, so the message is appended after the current work
            // finishes, even when send runs on the main thread.
            mHandler.obtainMessage(2, message).sendToTarget();
        }
    }

    /** The message is of this chat: its type, and this chat as its other side. */
    protected boolean isCurrentChatMessage(ReceivedMessageBodyBean bean) {
        // Both must match, so a group message with the same id as this user's chat is not shown
        // here.
        return TextUtils.equals(bean.getType(), getMessageType())
                && TextUtils.equals(ImMessageManager.getTargetId(bean, getMessageType()), getTargetId());
    }

    public String getMessageType() {
        // Read from the intent on each call; null if the extra is absent.
        return getIntent().getStringExtra("message_type");
    }

    public String getTargetId() {
        return getIntent().getStringExtra("targetUserId");
    }

    public String getTargetName() {
        return getIntent().getStringExtra("targetUserName");
    }

    public void onVoicePlayStart() {
        // Keeps the screen on while a voice message plays; onVoicePlayStop clears the flag again.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void onVoicePlayStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
