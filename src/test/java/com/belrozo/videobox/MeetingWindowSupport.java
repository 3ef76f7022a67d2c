/*
 * Test helpers that bring a meeting window up under Robolectric and drive it. join starts the
 * engine, asks BizVideoService to join, and waits until EngineState reports the meeting. It then
 * builds the activity from the intent the service started. confCmd and dialog both run the main
 * looper so posted work is done before a test inspects the window. dialog needs the window that
 * join returned.
 */
package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.model.data.ConfCmd;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.view.MessageDialog;
import com.neusoft.snap.TestSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.MeetingSupport;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import us.zoom.sdk.EngineState;

/** A meeting joined through BizVideoService (behind the licence check) and its window opened. */
public final class MeetingWindowSupport {
    private MeetingWindowSupport() {
    }

    public static ActivityController<CustomMeetingActivity> join(String name) throws Exception {
        Application app = MeetingSupport.initEngine();
        BizVideoService.getInstance(app).joinMeeting(app, name, MeetingSupport.meeting("host", 0, 60), "", "");
        TestSupport.waitFor("the meeting", EngineState::inMeeting);
        // getNextStartedActivity takes the intent the join started. Building from it gives the
        // window exactly the extras the service sent.
        Intent next = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(CustomMeetingActivity.class, next).setup();
    }

    /** The engine tells the windows a conference command. */
    public static void confCmd(int cmd, long value) {
        ConfContextHolder.getInstance().dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.CONF_CMD_STATUS_CHANGED, new ConfCmd(cmd, value)));
        // Idling runs whatever the dispatch posted, so any dialog it opens is in place when the
        // call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown under that tag, or null. */
    public static String dialog(CustomMeetingActivity window, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = window.getSupportFragmentManager().findFragmentByTag(tag);
        // A fragment under the tag that is not a MessageDialog, or that is no longer showing, also
        // gives null.
        return f instanceof MessageDialog && ((MessageDialog) f).isShowing() ? ((MessageDialog) f).getMessage() : null;
    }
}
