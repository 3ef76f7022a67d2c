/*
 * Robolectric tests of the in-meeting screen CustomMeetingActivity, driven through
 * BizVideoService. Each test initialises the engine, reserves a meeting on the backend and starts
 * it as host through startAsHost. It then works the screen's buttons, popups, snackbars and
 * dialogs, reading the results from EngineState, toasts and started intents. Service settings
 * (custom end reason, prompt time, concurrency image, minimising) are switched on before a meeting
 * starts. They are switched back off at the end so later tests begin from the defaults, and
 * leaveCurrentMeeting closes each meeting.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.snap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.ConferenceServer;
import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.MeetingSupport;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.utils.ZoomUtil;
import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class CustomMeetingActivityTest {

    private static CustomMeetingActivity startAsHost(Application app, String number) {
        // The screen is looked up only after EngineState reports a meeting, so its start intent is
        // already queued for MeetingSupport.opened.
        BizVideoService.getInstance(app).startMeeting(app, "u1", "主持人", "tok", number, "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        return MeetingSupport.opened(CustomMeetingActivity.class);
    }

    @Test
    public void customEndReasonReachesItsListener() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        // With the custom end reason on, one leave call must reach the added listener exactly
        // once, with reason 1.
        service.setCustomBizConfMeetingEndReason(true);
        List<Long> reasons = new ArrayList<>();
        service.addBizConfMeetingEndReasonListener(reasons::add);
        startAsHost(app, MeetingSupport.meeting("host", 0, 60));
        service.leaveCurrentMeeting(true);
        assertEquals(List.of(1L), reasons);
    }

    @Test
    public void hostLiveSetupMorePopupAndLiveStreamScreen() throws Exception {
        Application app = MeetingSupport.initEngine();
        String number = MeetingSupport.meeting("host", 0, 60);
        JsonObject conf = ConferenceServer.byNumber(number);
        // With "mudu" set to true, the backend's binding answer reports a bound live platform. The
        // webinar object with isPushVideoSteam 1 becomes the push data the screen reads.
        conf.addProperty("mudu", true);
        JsonObject push = new JsonObject();
        push.addProperty("isPushVideoSteam", 1);
        push.addProperty("streamUrl", "rtmp://live.example/app");
        push.addProperty("streamKey", "key-1");
        push.addProperty("liveUrl", "https://live.example/w/1");
        conf.add("webinar", push);
        CustomMeetingActivity cma = startAsHost(app, number);

        // The start-live question and the More button both appear asynchronously once the meeting
        // is up, hence the two waits.
        TestSupport.waitFor("the start-live question", () -> cma.getDialogStartLivestream().isShowing());
        TestSupport.waitFor("the More button", () -> cma.getButtonMore().getVisibility() == View.VISIBLE);
        cma.getStartLiveStream().performClick();
        // The progress bar shows at once on the click and hides when the stream has started. At
        // that point EngineState holds a stream with the backend's URL.
        assertEquals(View.VISIBLE, cma.getProgressBar2().getVisibility());
        TestSupport.waitFor("the live stream", () -> cma.getProgressBar2().getVisibility() == View.GONE);
        assertEquals("rtmp://live.example/app", EngineState.LIVE_STREAMS.get(0).streamUrl);

        cma.getButtonMore().performClick();
        View pop = cma.getPopupWindow().getContentView();
        // While streaming runs, the popup hides the start-live and concurrency buttons. The
        // comment button opens CommentActivity for this meeting's number.
        assertEquals(View.GONE, pop.findViewById(R.id.buttonStartLiveStream).getVisibility());
        assertEquals(View.GONE, pop.findViewById(R.id.buttonConcurrency).getVisibility());
        pop.findViewById(R.id.buttonComment).performClick();
        Intent comments = shadowOf(cma).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(number, comments.getStringExtra("MeetingNo"));

        // Stopping toasts at once. The live-stream item then opens LiveStreamActivity, whose form
        // finishes on submit and later toasts success for the new URL and key.
        cma.getTv_livestreamStop().performClick();
        assertEquals("推流停止", ShadowToast.getTextOfLatestToast());
        cma.getTv_livestream().performClick();
        LiveStreamActivity form = MeetingSupport.opened(LiveStreamActivity.class);
        ((EditText) form.findViewById(R.id.etstreamUrl)).setText("rtmp://live.example/app2");
        ((EditText) form.findViewById(R.id.etstreamKey)).setText("key-2");
        form.findViewById(R.id.btnlivestream).performClick();
        assertTrue(form.isFinishing());
        TestSupport.waitFor("the stream", () -> "推流成功".equals(ShadowToast.getTextOfLatestToast()));
        // Leaving the meeting must also finish the meeting screen.
        BizVideoService.getInstance(app).leaveCurrentMeeting(true);
        assertTrue(cma.isFinishing());
    }

    @Test
    public void endReminderAndConcurrencyCountdownForTheHost() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        service.setDisplayPromptTime(app, true);
        service.setPromptText(app, "");
        // In a 7-minute meeting the backend's host reminder answers about 420 − 300 = 120 seconds
        // to wait and 5 minutes left at that point. The screen counts those seconds down, and with
        // the prompt text empty it shows the five-minute text.
        CustomMeetingActivity cma = startAsHost(app, MeetingSupport.meeting("host", 0, 7));
        TestSupport.waitFor("the reminder's countdown", () -> cma.getCountdown() > 0);
        // Idling the main looper for the remaining countdown plus one second runs the timer out,
        // so the snackbar is shown or queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(cma.getCountdown() + 1));
        assertTrue(cma.getSnackbar().isShownOrQueued());
        TextView text = cma.getSnackbar().getView().findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("会议将在5分钟后结束", text.getText().toString());
        service.leaveCurrentMeeting(true);
        service.setDisplayPromptTime(app, false);

        service.setConCurrenceMeeingShowImg(app, true);
        CustomMeetingActivity second = startAsHost(app, MeetingSupport.meeting("host", 0, 7));
        // Each check idles the main looper for 200 ms, so the waiting loop itself advances the
        // screen's timers until the dialog shows.
        TestSupport.waitFor("the countdown dialog", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return second.getDialogConcurrencyRemanidTime().isShowing();
        });
        // The expected 6 is a fresh 7-minute meeting with a few seconds already gone, rounded down
        // to whole minutes.
        assertEquals("会议将在6分钟后结束，是否延长？", second.getMsgConcurrency().getText().toString());
        service.setConCurrenceMeeingShowImg(app, false);
        service.leaveCurrentMeeting(true);
    }

    @Test
    public void renameAtStartChatCustomEndMinimiseAndReturn() throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService service = BizVideoService.getInstance(app);
        // The test logs in first and waits for EngineState to record the user before starting from
        // a URL.
        service.loginWithUserIdAndSite(app, "wang@site", "secret");
        TestSupport.waitFor("the login", () -> EngineState.loggedInUser != null);
        service.setEnableMinimizeMeeting(true);
        // The URL carries confno and uname, and uname 王五 becomes this participant's name, as
        // checked below.
        service.startMeetingUrl(app, "https://conference.example/start?confno=" + MeetingSupport.meeting("host", 0, 60) + "&uname=王五");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        CustomMeetingActivity cma = MeetingSupport.opened(CustomMeetingActivity.class);
        assertEquals("王五", EngineState.USERS.get(EngineState.myUserId).getUserName());

        cma.getTv_chatmessage().performClick();
        ChatMessageActivity chat = MeetingSupport.opened(ChatMessageActivity.class);
        ((EditText) chat.findViewById(R.id.chat_input)).setText("大家好");
        chat.findViewById(R.id.chat_send).performClick();
        // A sent chat line reads as the sender's name, a full-width colon and the text.
        assertEquals("王五：大家好", ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getItem(0));

        // NoAteendeeTransParencyActivity is set as the mini-window caller. With minimising
        // enabled, back keeps the meeting running, starts that caller and sets
        // EngineState.minimized. ZoomUtil.returnToMeeting then reopens the meeting screen and
        // clears the flag.
        NoAteendeeTransParencyActivity caller = Robolectric.buildActivity(NoAteendeeTransParencyActivity.class).setup().get();
        service.setMiniWindows(caller);
        cma.onBackPressed();
        Intent back = shadowOf(cma).getNextStartedActivity();
        assertEquals(NoAteendeeTransParencyActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(EngineState.minimized);
        ZoomUtil.returnToMeeting(app);
        assertEquals(CustomMeetingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(EngineState.minimized);

        List<Boolean> ends = new ArrayList<>();
        service.addBizConfEndButtonClickListener((context, challengeHost) -> ends.add(challengeHost), true);
        // The end button is taken to be the last child added to the content view.
        ViewGroup content = cma.findViewById(android.R.id.content);
        View end = content.getChildAt(content.getChildCount() - 1);
        end.performClick();
        // Registered with true, a click only calls the listener, which records true, and the
        // meeting goes on. Registered again with false, the same click ends the meeting and
        // finishes the screen.
        assertEquals(List.of(true), ends);
        assertTrue(EngineState.inMeeting());
        service.addBizConfEndButtonClickListener((context, challengeHost) -> ends.add(challengeHost), false);
        end.performClick();
        assertFalse(EngineState.inMeeting());
        assertTrue(cma.isFinishing());
        // Minimising and the login are undone so that later tests start logged out with minimising
        // off.
        service.setEnableMinimizeMeeting(false);
        service.logoutWithUserIdAndSite();
    }
}
