/*
 * Robolectric tests of the tips the meeting window shows, and of the component session passing
 * lifecycle calls to its components. The first test feeds activity results under request codes
 * 3001 and 1011 and reads each tip by its tag, then sends command 49. The second adds a recording
 * component, replays the create by hand, and drives the activity through pause, resume, pause,
 * stop and destroy.
 */
package com.belrozo.videobox.conference.context.dialog;

import static com.belrozo.videobox.MeetingWindowSupport.confCmd;
import static com.belrozo.videobox.MeetingWindowSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrozo.videobox.MeetingWindowSupport;
import com.belrozo.videobox.confapp.TipMessageType;
import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.context.tip.component.ComponentSession;
import com.belrozo.videobox.conference.model.component.ActivityComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import us.zoom.androidlib.app.ZMActivity;

@RunWith(SnapTestRunner.class)
public class TipSessionTest {

    @Test
    public void invitationsVoteAndLiveStreamTips() throws Exception {
        CustomMeetingActivity window = MeetingWindowSupport.join("王芳").get();
        // These intents carry only an action. receiveResult finds the pending request by the
        // intent object, so the same objects must be passed back.
        Intent invite = new Intent("invite"), poll = new Intent("poll");
        window.startActivityForResult(invite, 3001);
        window.startActivityForResult(poll, 1011);
        // The invitations_count extra of 3 becomes the number in the tip text.
        shadowOf(window).receiveResult(invite, Activity.RESULT_OK, new Intent().putExtra("invitations_count", 3));
        assertEquals("已发送 3 条邀请", dialog(window, "tip_invitations_sent"));
        // A cancelled poll shows no vote tip; the OK result that follows must show one.
        shadowOf(window).receiveResult(poll, Activity.RESULT_CANCELED, null);
        assertNull(dialog(window, TipMessageType.TIP_VOTE_SUBMITTED.name()));
        shadowOf(window).receiveResult(poll, Activity.RESULT_OK, null);
        assertEquals("投票已提交", dialog(window, TipMessageType.TIP_VOTE_SUBMITTED.name()));

        // the live stream did not start: no such channel, so an empty name
        confCmd(49, 0);
        assertEquals("直播启动失败：", dialog(window, TipMessageType.TIP_LIVE_STREAM_START_FAIL.name()));
    }

    @Test
    public void componentsFollowTheWindow() throws Exception {
        ActivityController<CustomMeetingActivity> controller = MeetingWindowSupport.join("赵强");
        CustomMeetingActivity window = controller.get();
        List<String> seen = new ArrayList<>();
        // The cast relies on the window's Component session being a ComponentSession.
        ComponentSession session = (ComponentSession) ConfContextHolder.getInstance().getUISession(window, ZmUISessionType.Component);
        session.getComponents().add(new ActivityComponent() {
            public void onActivityCreate(ZMActivity activity) {
                seen.add("create " + (activity == window));
            }

            public void onActivityResume() {
                seen.add("resume");
            }

            public void onActivityDestroy() {
                seen.add("destroy");
            }
        });
        // onCreate is called directly so the newly added component sees a create. activity ==
        // window records that the window itself was passed.
        session.onCreate(window, ZmContextGroupSessionType.CONF_MAIN);
        controller.pause().resume().pause().stop().destroy();
        // The resume from setup came before the component was added, so the single resume is the
        // controller's second one. Pause and stop leave no entry because the component overrides
        // no such callback.
        assertEquals(List.of("create true", "resume", "destroy"), seen);
        // After destroy, no Component session is left for the window.
        assertNull(ConfContextHolder.getInstance().getUISession(window, ZmUISessionType.Component));
    }
}
