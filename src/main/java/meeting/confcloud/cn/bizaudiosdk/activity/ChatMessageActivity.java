/*
 * Registers itself with the AudioServers singleton as an in-meeting listener. Received chat
 * messages are appended to a plain list, and leaving the meeting closes the screen. The send
 * button posts the trimmed text to all participants through the same singleton and then clears the
 * box.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import meeting.confcloud.cn.bizaudiosdk.AudioServers;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.bizconflistener.BizConfInMeetingServiceListener;

import us.zoom.sdk.InMeetingChatController;
import us.zoom.sdk.y;

/** The meeting's chat: the messages received while it is open, and a message to everyone. */
public class ChatMessageActivity extends Activity implements BizConfInMeetingServiceListener {
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_message);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(adapter);
        final EditText input = findViewById(R.id.chat_input);
        // Callbacks can arrive from this point on, so the adapter they write to is created before
        // this registration.
        AudioServers.getInstance(this).addBizConfInMeetingServiceListener(this);
        findViewById(R.id.chat_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Input that is blank or only whitespace trims to empty and is never sent; the box
            // keeps its text in that case.
            if (!TextUtils.isEmpty(text)) {
                AudioServers.getInstance(this).sendChatToGroup(InMeetingChatController.MobileRTCChatGroup.MobileRTCChatGroup_All, text);
                input.setText("");
            }
        });
    }

    @Override
    public void onMeetingLeaveComplete(long ret) {
        finish();
    }

    @Override
    public void onChatMessageReceived(y message) {
        // Each line is the sender's name and the content joined by a full-width colon. The list
        // holds only the messages that arrive after this screen registered.
        adapter.add(message.senderName + "：" + message.content);
    }
}
