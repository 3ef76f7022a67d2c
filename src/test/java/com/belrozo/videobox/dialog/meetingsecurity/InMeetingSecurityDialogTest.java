/*
 * Robolectric tests of the in-meeting settings screen. openSettings joins a meeting and can make
 * the local user host by copying myUserId into hostUserId. It then opens the screen through the
 * window's menu item and builds that activity from the started intent. click performs a view's
 * click and runs the main looper so posted updates land before the assertions. The tests check
 * host options, live refresh from engine commands and SDK calls, and that losing or lacking host
 * rights finishes the screen.
 */
package com.belrozo.videobox.dialog.meetingsecurity;

import static com.belrozo.videobox.MeetingWindowSupport.confCmd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.belrozo.videobox.InMeetingSettingsActivity;
import com.belrozo.videobox.MeetingWindowSupport;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.utils.meeting.MeetingStateUtil;
import com.neusoft.snap.SnapTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import meeting.confcloud.cn.bizaudiosdk.BizVideoService;
import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class InMeetingSecurityDialogTest {

    private static InMeetingSettingsActivity openSettings(String name, boolean host) throws Exception {
        CustomMeetingActivity window = MeetingWindowSupport.join(name).get();
        if (host) {
            // This must come before the menu click, since a non-host screen finishes as soon as it
            // is set up.
            EngineState.hostUserId = EngineState.myUserId;
        }
        shadowOf(window).clickMenuItem(R.string.zm_mi_meeting_settings);
        return Robolectric.buildActivity(InMeetingSettingsActivity.class, shadowOf(window).getNextStartedActivity()).setup().get();
    }

    private static void click(InMeetingSettingsActivity settings, int id) {
        settings.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hostTogglesChangeTheMeeting() throws Exception {
        // Written before the meeting is joined, ahead of anything that reads it.
        EngineState.SETTINGS.put("suspendMeetingEnabled", true);
        InMeetingSettingsActivity settings = openSettings("安全主持人", true);
        // remoteUserJoined returns the new user's id, which is kept for the removal step.
        long guest = EngineState.remoteUserJoined("访客甲");
        assertEquals("锁定会议", ((TextView) settings.findViewById(R.id.txtLockMeeting)).getText().toString());
        assertTrue(((CheckedTextView) settings.findViewById(R.id.chkShareScreen)).isChecked());

        click(settings, R.id.panelOptionLockMeeting);
        assertTrue(EngineState.locked);
        // Once the meeting is locked, remoteUserJoined returns 0 for a new name.
        assertEquals(0, EngineState.remoteUserJoined("迟到者"));
        click(settings, R.id.optionEnableWaitingRoom);
        assertTrue(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
        click(settings, R.id.optionHideProfilePictures);
        assertFalse(ConfMgr.getInstance().getConfStatusObj().isAvatarAllowed());
        click(settings, R.id.optionShareScreen);
        assertTrue(ConfMgr.getInstance().isShareLocked());
        click(settings, R.id.optionAllowPanelistVideo);
        assertTrue(ConfMgr.getInstance().getConfStatusObj().isStartVideoDisabled());
        // Clicked twice to show the option turns rename off and back on.
        click(settings, R.id.optionAllowRename);
        assertFalse(MeetingStateUtil.isParticipantRenameAllowed());
        click(settings, R.id.optionAllowRename);
        assertTrue(MeetingStateUtil.isParticipantRenameAllowed());
        click(settings, R.id.optionAllowUnmute);
        assertTrue(ConfMgr.getInstance().disabledAttendeeUnmuteSelf());

        // chat privilege: "host only" (3) is set, and the engine's command 28 refreshes the text and closes the picker
        click(settings, R.id.panelAllowParticipantsChatWith);
        // Item 1 of the picker sets privilege 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, EngineState.chatPrivilege);
        assertEquals("仅主持人", ((TextView) settings.findViewById(R.id.txtCurParticipantsPrivildge)).getText().toString());
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("AttendeeChatPrivilegeDialog") == null);

        click(settings, R.id.panelRemove);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertFalse(EngineState.USERS.containsKey(guest));

        click(settings, R.id.panelSuspend);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(EngineState.audioMuted);

        // live refresh: the meeting turns into a webinar (command 3) and the raise-hand option shows
        View raiseHand = settings.findViewById(R.id.optionAllowAttendeeRaiseHand);
        // Hidden while the meeting is not a webinar.
        assertEquals(View.GONE, raiseHand.getVisibility());
        EngineState.SETTINGS.put("webinar", true);
        // Command 3 alone, after the setting changes, makes the open screen show the option
        // without reopening.
        confCmd(3, 0);
        assertEquals(View.VISIBLE, raiseHand.getVisibility());
        click(settings, R.id.optionAllowAttendeeRaiseHand);
        assertFalse(ConfMgr.getInstance().getConfStatusObj().isAllowRaiseHand());
        // The screen stays open through every host action above.
        assertFalse(settings.isFinishing());
    }

    @Test
    public void lockThroughTheSdkShowsInTheOpenSettings() throws Exception {
        InMeetingSettingsActivity settings = openSettings("锁定主持人", true);
        // The lock goes through BizVideoService, not the screen. After idling, the open screen's
        // checkbox must reflect it.
        BizVideoService.getInstance(settings).setLockMeeting(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CheckedTextView) settings.findViewById(R.id.chkLockMeeting)).isChecked());
    }

    @Test
    public void handingTheHostOverClosesTheSettings() throws Exception {
        InMeetingSettingsActivity settings = openSettings("移交主持人", true);
        long guest = EngineState.remoteUserJoined("新主持人");
        assertFalse(settings.isFinishing());
        // Handing host to the guest leaves the local user without host rights, and the screen
        // finishes.
        BizVideoService.getInstance(settings).makeHost(guest);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void plainAttendeeClosesTheSettings() throws Exception {
        // Without the host step, the screen finishes as soon as setup completes.
        assertTrue(openSettings("普通参会者", false).isFinishing());
    }
}
