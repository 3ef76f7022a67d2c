/*
 * Exercises the meeting helpers of PtMeetingUtils over a shared engine state. Scheduled meetings
 * go into the static MeetingHelper.MEETINGS list, and audio defaults come from
 * EngineState.SETTINGS. Error codes become text from the app's resources, and a call error and a
 * join go out through the engine. The steps run in one test because each builds on the engine
 * started at the top and on the logged-in user that the final join expects as its name.
 */
package com.belrozo.videobox.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.belrozo.videobox.broadcast.ZmConfBroadCastReceiver;
import com.belrozo.videobox.broadcast.model.BroadcastMessage;
import com.belrozo.videobox.broadcast.model.conf.CallErrorInfo;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfoProtos.MeetingInfoProto;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.ScheduledMeetingItem;
import com.neusoft.snap.SnapTestRunner;
import com.neusoft.snap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.MeetingSupport;
import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class PtMeetingUtilsTest {
    /**
     * A minute and a day in milliseconds; offsets from now are written in these units so the
     * expected topics read as minutes.
     */
    private static final long MIN = 60_000, DAY = 86_400_000;

    /**
     * A nonzero repeatType marks the meeting as recurring, so one argument sets both fields.
     */
    private static MeetingInfoProto meeting(long number, String topic, long start, int repeatType, int extendType) {
        MeetingInfoProto m = new MeetingInfoProto();
        m.meetingNumber = number;
        m.topic = topic;
        m.startTime = start;
        m.recurring = repeatType != 0;
        m.repeatType = repeatType;
        m.extendMeetingType = extendType;
        return m;
    }

    @Test
    public void upcomingMeetingsAudioTypeCallFailuresAndJoin() throws Exception {
        Application app = MeetingSupport.initEngine();
        EngineState.loggedInUser = "pt-li"; // as the sign-in's success branch leaves it
        long now = System.currentTimeMillis();
        // The list is static and shared, so it is cleared before the four meetings are added.
        MeetingHelper.MEETINGS.clear();
        MeetingHelper.MEETINGS.addAll(List.of(meeting(101, "soon", now + 5 * MIN, 0, 0), meeting(102, "later", now + 180 * MIN, 0, 0),
                meeting(103, "daily", now - 7 * DAY - 2 * MIN, 1, 0), meeting(104, "pmi", now + MIN, 0, 1)));
        List<String> topics = new ArrayList<>();
        // Each start becomes whole minutes from now, so an item reads as topic@minutes.
        for (ScheduledMeetingItem item : PtMeetingUtils.getUpcomingMeetings()) {
            topics.add(item.getTopic() + "@" + (item.getRealStartTime() - now) / MIN);
        }
        // daily, first held seven days and two minutes ago, yields today's occurrence at minus two
        // and sorts first; later, at 180 minutes, and pmi, with extend type 1, are expected to be
        // absent.
        assertEquals(List.of("daily@-2", "soon@5"), topics);

        // a weekly meeting first held ten days ago comes next in four days
        ScheduledMeetingItem weekly = ScheduledMeetingItem.fromMeetingInfo(meeting(105, "weekly", now - 10 * DAY, 2, 0));
        // Ten days after the first session, the next weekly one falls on day fourteen, which is
        // four days from now.
        assertEquals(now + 4 * DAY, PtMeetingUtils.getNextRecurringStartTime(now, weekly));

        // third-party audio without own telephony falls back to both; no phone at all gives VoIP only
        EngineState.SETTINGS.put("thirdPartyDefaultAudio", true);
        assertEquals(2, PtMeetingUtils.getDefaultAudioType(PTApp.getInstance().getCurrentUserProfile()));
        EngineState.SETTINGS.put("disablePSTN", true);
        // Both settings stay set, so disablePSTN is checked on top of thirdPartyDefaultAudio.
        assertEquals(0, PtMeetingUtils.getDefaultAudioType(PTApp.getInstance().getCurrentUserProfile()));

        assertEquals("会议人数已满（上限 50 人）", PtMeetingUtils.getCallFailMessage(app.getResources(), 9, 50));
        // A limit of zero drops the limit text and shows the code instead; an unmapped code yields
        // the empty string.
        assertEquals("未知错误（9）", PtMeetingUtils.getCallFailMessage(app.getResources(), 9, 0));
        assertEquals("", PtMeetingUtils.getCallFailMessage(app.getResources(), 999, 0));
        assertTrue(PtMeetingUtils.isSupportedVendor(0)); // the default vendor of switchVendor

        PtMeetingUtils.notifyCallError(4242);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        BroadcastMessage<?> message = (BroadcastMessage<?>) sent.get(sent.size() - 1).getSerializableExtra(ZmConfBroadCastReceiver.EXTRA_MESSAGE);
        // The newest broadcast is the one read, so it must be the error sent just before.
        assertEquals(15, message.getType());
        assertEquals(4242, ((CallErrorInfo) message.getData()).getMeetingNumber());

        // meeting returns the number as a string, hence the parse.
        long number = Long.parseLong(MeetingSupport.meeting("host", 0, 60));
        PtMeetingUtils.joinMeeting(app, number, null, "", "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        assertEquals(number, EngineState.meetingNumber);
        // joinMeeting is given only empty strings, and the name in the meeting is the logged-in
        // user set at the top.
        assertTrue(EngineState.USERS.get(EngineState.myUserId).getUserName().equals("pt-li"));
    }
}
