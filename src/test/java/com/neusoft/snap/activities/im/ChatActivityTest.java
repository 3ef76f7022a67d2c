/*
 * Tests voice and image messages in the chat screen against the server and the local message
 * database. Messages from a peer are stored with received before the chat opens, because the
 * screen lists what is stored. Sending goes through the IM connection, which tests open themselves
 * and close again after each test. openChat starts a session and builds the activity, keeping it
 * in chat, and row asks the adapter for a row view to read or click. start fixes the media length
 * so playback can be driven by the looper clock.
 */
package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapTestRunner;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.config.PathConfig;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.ImageDetailFragmentTest;
import com.neusoft.snap.utils.AudioRecorder;
import com.neusoft.snap.views.VoicePlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import backend.SnapServer;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;

@RunWith(SnapTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatActivityTest {
    /**
     * The screen built by openChat, kept so tests can reach its window and the activities it
     * started.
     */
    private ChatActivity chat;

    @Before
    public void start() {
        SnapServer.start();
        // every clip "lasts" 2 s for the shadow MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void close() {
        // Closes any IM connection a test opened so the next test starts disconnected.
        ImConnection.disconnect();
    }

    /** Signs in as me and opens the chat with target. */
    private ListView openChat(String me, String target, String type) {
        // The session is started before the activity is built, so the chat opens as that user.
        ImSessionManager.getInstance().startSession(me, me, SnapServer.newToken(me));
        chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", target)
                .putExtra("targetUserName", target).putExtra("message_type", type)).setup().get();
        return chat.findViewById(R.id.mListView);
    }

    /** Stores a message the target sent earlier to a chat of that type. */
    private static void received(String target, String type, String id, long time, String content) {
        // Gson's fromJson accepts the unquoted keys and single quotes used here. content is
        // inserted as raw JSON, so it must be valid object text such as {type:'voice',...}.
        SnapDBManager.getInstance(RuntimeEnvironment.getApplication()).saveMessage(target, type, new Gson().fromJson(
                "{id:'" + id + "',sender:'" + target + "',time:" + time + ",message:" + content + "}", ReceivedMessageBodyBean.class));
    }

    private static View row(ListView list, int position) {
        // Asks the adapter for a new row view every time, with no recycled view, so it reflects
        // the adapter's current state but is not the view on screen.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void holdingTheRecordButtonTwoSecondsSendsAVoiceMessageAlsoAfterAnotherChatScreen() throws Exception {
        // The record permission is granted before the screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ListView list = openChat("cr_me", "cr_pal", "user");
        // another chat screen opened over this one (a link forwarded to another user) and closed
        Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", "cr_b")
                .putExtra("message_type", "user")).setup().pause().stop().destroy();
        ImConnection.connect();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        TextView button = chat.findViewById(R.id.chat_record_btn);
        assertEquals("按住 说话", button.getText().toString());

        // The down event puts the button in a pressed state, and the long click then starts
        // recording, shown by the dialog awaited below.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.performLongClick();
        TestSupport.waitFor("the recording", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // what the microphone records
        File clip = new File(AudioRecorder.getInstance(PathConfig.getVoicePath()).getCurrentFilePath());
        Files.write(clip.toPath(), "voice".getBytes());
        // The hold length is measured on the real clock, so two real seconds must pass while
        // waitFor keeps the looper running.
        long end = System.currentTimeMillis() + 2000;
        TestSupport.waitFor("2 s", () -> System.currentTimeMillis() >= end);
        // Releasing the button ends the recording and sends it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));

        TestSupport.waitFor("the voice in the chat", () -> list.getAdapter().getCount() == 1);
        // The row shows the duration in whole seconds followed by a double quote, here 2".
        assertEquals("2\"", ((TextView) row(list, 0).findViewById(R.id.chat_msg_text)).getText().toString());
        String fileId = ((ReceivedMessageBodyBean) list.getAdapter().getItem(0)).getMessage().getFmfb().getId();
        // The file the message names holds exactly the bytes written to the clip.
        assertArrayEquals("voice".getBytes(), SnapServer.FILES.get(fileId));
        TestSupport.waitFor("the voice sent to the other user", () -> {
            // The server's message list is read under its own lock; its newest entry must go to
            // cr_pal and mention the uploaded file's id.
            synchronized (SnapServer.MESSAGES) {
                JsonObject last = SnapServer.MESSAGES.get(SnapServer.MESSAGES.size() - 1);
                return "cr_pal".equals(SnapServer.str(last, "recipient")) && last.toString().contains(fileId);
            }
        });
    }

    @Test
    public void aReceivedVoicePlaysStopsOnASecondTapAndGoesOnToTheNextUnplayed() {
        SnapServer.FILES.put("cpv1", "one".getBytes());
        SnapServer.FILES.put("cpv2", "two".getBytes());
        received("cp_pal", "user", "cp1", 1000, "{type:'voice',fmfb:{id:'cpv1',ext:'amr',from:'file',second:3}}");
        received("cp_pal", "user", "cp2", 2000, "{type:'voice',fmfb:{id:'cpv2',ext:'amr',from:'file',second:3}}");
        ListView list = openChat("cp_me", "cp_pal", "user");
        // Row 0 is the earlier message (time 1000) and shows its declared 3 seconds.
        assertEquals("3\"", ((TextView) row(list, 0).findViewById(R.id.chat_msg_text)).getText().toString());

        row(list, 0).findViewById(R.id.chat_msg_voice).performClick();
        TestSupport.waitFor("the first voice", () -> VoicePlayer.isPlaying && "cp1".equals(VoicePlayer.playingMessage.getId()));
        // The window keeps the screen on while a voice plays.
        assertNotEquals(0, chat.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
        // Advances the looper clock past the 2000 ms length set in start, so the first clip
        // completes and playback moves on to cp2, the next unplayed voice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        TestSupport.waitFor("the next voice", () -> VoicePlayer.isPlaying && "cp2".equals(VoicePlayer.playingMessage.getId()));

        // Tapping the row that is playing stops it: nothing plays and the keep-screen-on flag is
        // cleared again.
        row(list, 1).findViewById(R.id.chat_msg_voice).performClick();
        assertFalse(VoicePlayer.isPlaying);
        assertEquals(0, chat.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void aReceivedImageShowsInABubbleAndOpensFullScreenWithItsOriginal() throws Exception {
        // ImageDetailFragmentTest.png(null) supplies image bytes that the bubble can decode into a
        // BitmapDrawable.
        SnapServer.FILES.put("cpimg", ImageDetailFragmentTest.png(null));
        // Stored as a "security" chat message with haveOriginal set to 1; the pager's original
        // button must be visible for it.
        received("ci_pal", "security", "ci1", 1000, "{type:'image',fmfb:{id:'cpimg',haveOriginal:1}}");
        ListView list = openChat("ci_me", "ci_pal", "security");
        ImageView bubble = row(list, 0).findViewById(R.id.chat_msg_image_left);
        assertEquals(View.VISIBLE, bubble.getVisibility());
        TestSupport.waitFor("the image", () -> bubble.getDrawable() instanceof BitmapDrawable);

        bubble.performClick();
        // The click only records the started intent; the pager is built from it here.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        // The pager opened from this "security" chat has FLAG_SECURE set on its window.
        assertNotEquals(0, pager.getWindow().getAttributes().flags & FLAG_SECURE);
        View original = pager.findViewById(R.id.large_img_original);
        assertEquals(View.VISIBLE, original.getVisibility());
        original.performClick();
        // Tapping the original must set the stored message's record state to 1.
        assertEquals(1, SnapDBManager.getInstance(pager).queryMessage("ci1").getRecordState());
    }
}
