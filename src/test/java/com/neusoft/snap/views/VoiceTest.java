/*
 * Drives the chat's voice features under Robolectric. AudioRecorderButton is pressed with
 * synthetic touch events and a long click. VoicePlayer is started on messages stored through
 * SnapDBManager, with the file bytes served by the local SnapServer. The recording tests share the
 * finished list and the button field, which recorderOnScreen fills, so each recording test calls
 * it before any touch helper. The playback tests read VoicePlayer's static isPlaying,
 * playingMessage, mediaPlayer and currentPlayer, so one play's state is visible to the next. Real
 * time passes through pass, looper time through idleFor, and results are polled with
 * TestSupport.waitFor.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageFileBean;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.im.BaseChatActivity;
import com.neusoft.snap.config.PathConfig;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.vo.MessageVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class VoiceTest {

    @Before
    public void setUp() {
        // The in-process server must be running first, because the playback tests download voice
        // files from SnapServer.FILES.
        SnapServer.start();
        // every clip "lasts" 3.5 s for the shadow MediaPlayer
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3500, 0));
        // The recorder tests assume RECORD_AUDIO is already held when the long click starts
        // recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    // ------------------------------------------------------------------ recording

    private final List<String> finished = new ArrayList<>();
    /**
     * Set by recorderOnScreen; touch and holdUntilRecording always act on the button built last.
     */
    private AudioRecorderButton button;

    /**
     * Each call builds a fresh activity, and the 400 by 100 size gives the button real bounds. The
     * slide test relies on those bounds when it moves to x = -60 and x = 460, outside 0..400, and
     * to 200, inside them. The listener records each finished clip as seconds, a space and the
     * path, for example "3.5 <voice path>rec_target/...".
     */
    private AudioRecorderButton recorderOnScreen() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        button = new AudioRecorderButton(activity, null);
        activity.setContentView(button, new ViewGroup.LayoutParams(400, 100));
        // An explicit layout assigns the bounds at once rather than waiting for a layout pass, so
        // touch x values are judged against 0..400.
        button.layout(0, 0, 400, 100);
        // The target user id becomes a folder name under PathConfig.getVoicePath(), which the
        // first test checks.
        button.setTargetUserId("rec_target");
        button.setAudioFinshRecoderListener((seconds, path) -> finished.add(seconds + " " + path));
        return button;
    }

    private void touch(int action, float x) {
        // Every event has down and event time 0 and y fixed at 50, the vertical middle of the
        // button. Only the action and x vary, so all sliding in these tests is horizontal.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    private Dialog holdUntilRecording() {
        // The label must already have changed on the press alone; the long click is what this test
        // uses to start the recording. The dialog appears later and is polled. Each call returns
        // the newest dialog.
        touch(MotionEvent.ACTION_DOWN, 10);
        assertEquals("松开 结束", button.getText().toString());
        button.performLongClick();
        TestSupport.waitFor("the record dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static String label(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.record_dialog_label)).getText().toString();
    }

    private static void pass(long millis) {
        // Waits on the wall clock rather than advancing the main looper; for example, pass(1300)
        // returns once at least 1300 ms of real time have gone by.
        long end = System.currentTimeMillis() + millis;
        TestSupport.waitFor(millis + " ms", () -> System.currentTimeMillis() >= end);
    }

    @Test
    public void holdingRecordsIntoTheChatsFolderAndStopsItselfAtSixtySeconds() throws Exception {
        recorderOnScreen();
        Dialog dialog = holdUntilRecording();
        // 1.3 s of real time is held before release. That is much longer than the immediate
        // release that the second test shows to be too short, so this one finishes normally.
        pass(1300);
        touch(MotionEvent.ACTION_UP, 10);
        assertFalse(dialog.isShowing());
        assertEquals("按住 说话", button.getText().toString());
        assertEquals(1, finished.size());
        String dir = PathConfig.getVoicePath() + "rec_target" + File.separator;
        // The reported length is the 3.5 s that setUp's media info gives every clip, not the 1.3 s
        // held. The path lies in a folder named after the target user.
        assertTrue(finished.get(0), finished.get(0).startsWith("3.5 " + dir));
        assertTrue(new File(dir).isDirectory());
        // A short real pause before the second press.
        pass(200);

        // from 50 s the seconds left are shown; at 60 s it stops by itself
        dialog = holdUntilRecording();
        // Writing the private mTime double jumps the recording clock forward, so the countdown can
        // be checked without waiting tens of seconds.
        java.lang.reflect.Field time = AudioRecorderButton.class.getDeclaredField("mTime");
        time.setAccessible(true);
        time.setDouble(button, 55);
        Dialog warned = dialog;
        // The regex accepts 4 or 5 because the label may tick once between the write and the poll:
        // 60 - 55 = 5, or 4 one second later.
        TestSupport.waitFor("the seconds left", () -> label(warned).matches("还可以说[45]秒"));
        // 59.9 is just under the limit, so the next tick passes 60 and the recording ends by
        // itself. That adds a second entry to finished with no ACTION_UP.
        time.setDouble(button, 59.9);
        TestSupport.waitFor("the stop at 60 s", () -> finished.size() == 2);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void slidingAwayCancelsAndUnderASecondIsTooShort() {
        recorderOnScreen();
        Dialog dialog = holdUntilRecording();
        // x = -60 lies left of the 0..400 bounds, which switches the dialog to the cancel prompt.
        // Moving back to 200 restores the first hint.
        touch(MotionEvent.ACTION_MOVE, -60);
        assertEquals("松开手指，取消发送", label(dialog));
        touch(MotionEvent.ACTION_MOVE, 200);
        assertEquals("手指上滑，取消发送", label(dialog));
        // Releasing at 460, right of the bounds, closes the dialog without reporting a clip, as
        // the final assertion on finished confirms.
        touch(MotionEvent.ACTION_MOVE, 460);
        touch(MotionEvent.ACTION_UP, 460);
        assertFalse(dialog.isShowing());
        pass(200);

        dialog = holdUntilRecording();
        // Releasing right after the long click, with no real time passed, shows the too-short
        // label while the dialog stays open.
        touch(MotionEvent.ACTION_UP, 10);
        assertEquals("录音时间过短", label(dialog));
        // Advancing the main looper 600 ms lets the delayed dismissal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertFalse(dialog.isShowing());
        // Neither the cancelled nor the too-short recording reached the listener.
        assertEquals(List.of(), finished);
    }

    // ------------------------------------------------------------------ playing

    private static ReceivedMessageBodyBean voice(String id, String sender, long time, String fileId) {
        // Builds a received voice message: an amr file with id fileId, named fileId.amr, from
        // "file" and lasting 3 seconds. It is wrapped in voice content sent by sender to vp_me as
        // a user chat at the given time.
        ReceivedMessageFileBean file = new ReceivedMessageFileBean();
        file.setId(fileId);
        file.setExt("amr");
        file.setName(fileId + ".amr");
        file.setFrom("file");
        file.setSecond(3);
        ReceivedMessageBean content = new ReceivedMessageBean();
        content.setType("voice");
        content.setFmfb(file);
        ReceivedMessageBodyBean message = new ReceivedMessageBodyBean();
        message.setId(id);
        message.setSender(sender);
        message.setRecipient("vp_me");
        message.setType("user");
        message.setTime(time);
        message.setMessage(content);
        return message;
    }

    /**
     * Scans the stored vp_other user conversation for the given mid and returns its content text,
     * or null if it is absent. The tests search that text for the voiceState field.
     */
    private static String stored(SnapDBManager db, String mid) {
        for (MessageVO vo : db.queryMessages("vp_other", "user", 0)) {
            if (vo.getMid().equals(mid)) {
                return vo.getContent();
            }
        }
        return null;
    }

    @Test
    public void tapPlaysTheDownloadedVoiceMarksItPlayedThenPlaysTheNextUnplayed() throws Exception {
        // Starts the session as vp_me, the recipient of both test messages.
        ImSessionManager.getInstance().startSession("vp_me", "我", "t");
        BaseChatActivity chat = Robolectric.buildActivity(BaseChatActivity.class).setup().get();
        ReceivedMessageBodyBean first = voice("vp1", "vp_other", 1000, "vpf1");
        ReceivedMessageBodyBean next = voice("vp2", "vp_other", 2000, "vpf2");
        SnapDBManager db = SnapDBManager.getInstance(chat);
        // Both voices are stored before the tap so VoicePlayer can mark them in the database.
        // Times 1000 and 2000 put vp1 before vp2.
        db.saveMessage("vp_other", "user", first);
        db.saveMessage("vp_other", "user", next);
        // The server answers these bytes for file ids vpf1 and vpf2; the test later reads them
        // back from disk to prove the download.
        SnapServer.FILES.put("vpf1", "voice one".getBytes(StandardCharsets.UTF_8));
        SnapServer.FILES.put("vpf2", "voice two".getBytes(StandardCharsets.UTF_8));
        // The adapter is empty and only counts notifyDataSetChanged calls, through a one-element
        // array the anonymous class can write.
        int[] redraws = new int[1];
        BaseAdapter adapter = new BaseAdapter() {
            public int getCount() { return 0; }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return i; }
            public View getView(int i, View v, ViewGroup p) { return v; }
            @Override public void notifyDataSetChanged() { redraws[0]++; }
        };
        ImageView bubble = new ImageView(chat);
        // VoicePlayer searches this ordered list for the next unplayed voice after the one that
        // finishes.
        List<ReceivedMessageBodyBean> chatMessages = Arrays.asList(first, next);

        // The tap marks vp1 played in the database before onClick returns. Playing waits for vpf1
        // to be downloaded into vp_other/vpf1.amr, so isPlaying is polled.
        new VoicePlayer(chat, adapter, first, bubble, "vp_other", chatMessages).onClick(bubble);
        assertTrue(stored(db, "vp1").contains("\"voiceState\":1"));
        TestSupport.waitFor("the first voice playing", () -> VoicePlayer.isPlaying);
        assertEquals(first, VoicePlayer.playingMessage);
        File saved = new File(PathConfig.getVoicePath() + "vp_other/vpf1.amr");
        assertEquals("voice one", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        // While playing, the bubble shows an animation and the window keeps the screen on.
        assertTrue(bubble.getDrawable() instanceof AnimationDrawable);
        assertTrue((chat.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // the clip ends: the next unplayed voice of the other side is marked, fetched and played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        // 3600 ms on the looper clock passes the 3500 ms clip length, so completion fires.
        // Playback then moves to vp2, the later unplayed message from vp_other, which is marked,
        // downloaded and started.
        TestSupport.waitFor("the next voice playing", () -> VoicePlayer.isPlaying && VoicePlayer.playingMessage == next);
        assertTrue(stored(db, "vp2").contains("\"voiceState\":1"));
        assertTrue(new File(PathConfig.getVoicePath() + "vp_other/vpf2.amr").exists());
        // The whole sequence so far redraws the list exactly once.
        assertEquals(1, redraws[0]);

        // tapping the playing voice stops it
        new VoicePlayer(chat, adapter, next, bubble, "vp_other", chatMessages).onClick(bubble);
        // Tapping the message that is already playing stops it. The statics clear, the bubble
        // returns to the still voice_left3 image, and the keep-screen-on flag is cleared.
        assertFalse(VoicePlayer.isPlaying);
        assertEquals(null, VoicePlayer.playingMessage);
        assertEquals(R.drawable.voice_left3, shadowOf(bubble.getDrawable()).getCreatedFromResId());
        assertEquals(0, chat.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void aVoiceStartedWhileAnotherPlaysStopsAndReleasesThatOne() {
        ImSessionManager.getInstance().startSession("vp_me", "我", "t");
        BaseChatActivity chat = Robolectric.buildActivity(BaseChatActivity.class).setup().get();
        // An empty adapter is enough here, since this test never counts redraws.
        BaseAdapter adapter = new android.widget.ArrayAdapter<String>(chat, 0);
        new VoicePlayer(chat, adapter, voice("vr1", "vp_other", 1000, "vrf1"), new ImageView(chat), "vp_other", List.of())
                .playVoice("/voices/vrf1.amr", false);
        // playVoice is called directly with a local path, skipping the tap and the download. The
        // static mediaPlayer holds the player it started.
        android.media.MediaPlayer first = VoicePlayer.mediaPlayer;
        assertTrue(first.isPlaying());
        // a download that finishes later plays its voice
        new VoicePlayer(chat, adapter, voice("vr2", "vp_other", 2000, "vrf2"), new ImageView(chat), "vp_other", List.of())
                .playVoice("/voices/vrf2.amr", false);
        // Starting the second voice releases the first player, which is why it reaches END, and
        // the static now points to a new player that is playing.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(VoicePlayer.mediaPlayer.isPlaying());
        // Stopping through currentPlayer clears the static playback state this test leaves behind.
        VoicePlayer.currentPlayer.stopPlaying();
    }
}
