/*
 * Robolectric tests of how the meeting window turns engine commands and inner messages into
 * dialogs. The first test covers the join confirmations and the recording reminder. The second
 * covers the cloud-recording timeout alert, an alert shown by type, and a dialog fragment shown by
 * type. Each dialog is found by its class-name tag through MeetingWindowSupport.dialog, or as the
 * latest AlertDialog through the shadow.
 */
package com.belrozo.videobox.conference.context.dialog;

import static com.belrozo.videobox.MeetingWindowSupport.confCmd;
import static com.belrozo.videobox.MeetingWindowSupport.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.belrozo.videobox.MeetingWindowSupport;
import com.belrozo.videobox.confapp.component.ZMConfEnumViewMode;
import com.belrozo.videobox.conference.context.ConfContextHolder;
import com.belrozo.videobox.conference.model.ZmDialogFragmentType;
import com.belrozo.videobox.conference.model.data.AlertDialogData;
import com.belrozo.videobox.conference.model.message.ConfInnerMessage;
import com.belrozo.videobox.conference.model.message.ConfUICommand;
import com.belrozo.videobox.conference.model.message.ZmAlertDialogType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.dialog.MultiVanityUrlsDialog;
import com.belrozo.videobox.dialog.RecordingReminderDialog;
import com.belrozo.videobox.dialog.UnreliableVanityUrlDialog;
import com.belrozo.videobox.dialog.VerifyMeetingInfoDialog;
import com.belrozo.videobox.fragment.RecordControlFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import meeting.confcloud.cn.bizaudiosdk.activity.CustomMeetingActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.ZMAlertDialog;
import us.zoom.sdk.EngineState;

@RunWith(SnapTestRunner.class)
public class ConfMainDialogSessionTest {

    @Test
    public void joinConfirmationsAndRecordingReminder() throws Exception {
        // get() takes the window from the controller that join returned, already taken through
        // setup.
        CustomMeetingActivity window = MeetingWindowSupport.join("韩梅").get();
        ConfContextHolder holder = ConfContextHolder.getInstance();
        // The three commands carry no data and are all dispatched before any check, so each dialog
        // must stay open alongside the others.
        holder.dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.JB_CONFIRM_VERIFY_MEETING_INFO, null));
        holder.dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.JB_CONFIRM_MULTI_VANITY_URLS, null));
        holder.dispatchUICommand(new ConfUICommand<>(ZmConfUICmdType.JB_CONFIRM_UNRELIABLE_VANITY_URL, null));
        assertEquals("请确认您要加入的会议信息", dialog(window, VerifyMeetingInfoDialog.class.getName()));
        assertEquals("该个人链接对应多个会议", dialog(window, MultiVanityUrlsDialog.class.getName()));
        // Only part of the text is compared: EngineState's meeting number, then the full-width
        // bracket and the topic.
        assertTrue(dialog(window, UnreliableVanityUrlDialog.class.getName()).contains(EngineState.meetingNumber + "（" + EngineState.topic));

        // recording reminder (80): one at a time, closed on the silent view, none while hidden
        confCmd(80, 0);
        String tag = RecordingReminderDialog.class.getName();
        // The first instance is kept so the later check can tell that the repeat dismissed it
        // rather than reusing it.
        ZMDialogFragment first = (ZMDialogFragment) window.getSupportFragmentManager().findFragmentByTag(tag);
        assertEquals("本会议正在录制", dialog(window, tag));
        confCmd(80, 0);
        assertFalse(first.isShowing());
        // dialog() reads whichever fragment now holds the tag, so a non-null result means a new
        // reminder took the old one's place.
        assertNotNull(dialog(window, tag));
        // The view-mode change goes to the window through sendInnerMsg, not through the engine
        // command path.
        holder.sendInnerMsg(window, new ConfInnerMessage<>(ZmConfInnerMsgType.MODE_VIEW_CHANGED, ZMConfEnumViewMode.SILENT_VIEW));
        assertNull(dialog(window, tag));
        // The setting is written before the command. Since the silent view already emptied the
        // tag, null afterwards means no new reminder was shown.
        EngineState.SETTINGS.put("recordingReminderHidden", true);
        confCmd(80, 0);
        assertNull(dialog(window, tag));
    }

    @Test
    public void alertsAndDialogFragmentsByTypeReplacedAndClosed() throws Exception {
        CustomMeetingActivity window = MeetingWindowSupport.join("李雷").get();
        ConfContextHolder holder = ConfContextHolder.getInstance();
        // CMR start timeout (45): its alert, a second one replaces it
        confCmd(45, 0);
        // getLatestAlertDialog gives the most recently created platform AlertDialog, so the
        // timeout alert must be the last one built.
        AlertDialog cmr = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("云录制启动超时，请稍后重试", org.robolectric.Shadows.shadowOf(cmr).getMessage().toString());
        confCmd(45, 0);
        assertFalse(cmr.isShowing());
        // The latest alert is now the second one, which must be showing while the first is closed.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // an alert by type, closed on a driver-mode switch
        ZMAlertDialog.Builder bandwidth = new ZMAlertDialog.Builder(window).setMessage(com.artnchina.wenyiyun.R.string.zm_btn_ok);
        // The true result shows the session handled the message carrying the builder and its alert
        // type.
        assertTrue(holder.sendInnerMsg(window, new ConfInnerMessage<>(ZmConfInnerMsgType.SHOW_ALERT_DIALOG,
                new AlertDialogData(bandwidth, ZmAlertDialogType.BANDWIDTH_LIMIT_DISABLE_VIDEO))));
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // The true payload switches into driver mode, and the alert shown by type must close.
        holder.sendInnerMsg(window, new ConfInnerMessage<>(ZmConfInnerMsgType.SWITCH_TO_OR_OUT_DRIVER_MODE, true));
        assertFalse(shown.isShowing());

        // a dialog fragment by type, replaced by the next of its type
        holder.sendInnerMsg(window, new ConfInnerMessage<>(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT, ZmDialogFragmentType.RecordControl));
        String tag = RecordControlFragment.class.getName();
        assertEquals("录制控制", dialog(window, tag));
        Object firstControl = window.getSupportFragmentManager().findFragmentByTag(tag);
        holder.sendInnerMsg(window, new ConfInnerMessage<>(ZmConfInnerMsgType.SHOW_DIALOG_FRAGMENT, ZmDialogFragmentType.RecordControl));
        assertNotNull(dialog(window, tag));
        // assertNotSame shows the second request built a fresh fragment instead of reshowing the
        // first.
        assertNotSame(firstControl, window.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
