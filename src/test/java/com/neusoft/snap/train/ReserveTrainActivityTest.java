/*
 * End-to-end tests of reserving, editing and reconvening a training against the in-process
 * SnapServer and ConferenceServer backend, with the current user "tr1" and "tm2" as the member to
 * pick. Robolectric records each activity the screens start, and the test builds the next activity
 * from that recorded intent. Pickers are answered with hand-made results. Server replies arrive
 * asynchronously, so each step waits with TestSupport.waitFor before asserting the conference JSON
 * that ConferenceServer keeps. The helpers text and find read texts from a view tree and locate a
 * TextView by its exact text.
 */
package com.neusoft.snap.train;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.group.team.TeamMeetingTimeActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.train.activity.ReserveTrainActivity;
import com.neusoft.snap.train.activity.TrainDetailInfoActivtiy;
import com.neusoft.snap.utils.DateUtil2;
import com.neusoft.snap.webjs.WebJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.ConferenceServer;
import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class ReserveTrainActivityTest {

    @Before
    public void start() {
        SnapServer.start();
        // The returned token is not kept; tm2 is the user picked as a member later.
        SnapServer.newToken("tm2");
        ImSessionManager.getInstance().startSession("tr1", "陶一", SnapServer.newToken("tr1"));
    }

    @After
    public void close() {
        // The IM connection is dropped before the session ends.
        ImConnection.disconnect();
        ImSessionManager.getInstance().endSession();
    }

    /** A new training: the form's own check on a missing name, then the end time and a member picked, saved on the server; then from its details (a page's snap_jsdk_group) edited (sign-up state frozen; the details reload) and reconvened, members stored once each. */
    @Test
    public void reserveEditAndReconvene() {
        ReserveTrainActivity form = Robolectric.buildActivity(ReserveTrainActivity.class).setup().get();
        // The members grid fills in asynchronously, and the current user's entry is awaited before
        // the form is used.
        TestSupport.waitFor("members grid", () -> text(form, R.id.reserve_conf_gridview).contains("陶一"));
        ((EditText) form.findViewById(R.id.reserve_conf_duration_hour_edit)).setText("1");
        ((EditText) form.findViewById(R.id.reserve_conf_duration_minute_edit)).setText("30");
        ((EditText) form.findViewById(R.id.reserve_conf_name_parties_edit)).setText("5");
        // With no name the save is refused with a toast, and the form stays open.
        form.findViewById(R.id.reserve_conf_save_btn).performClick();
        assertEquals("请输入培训名称", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.reserve_conf_name_edit)).setText("书法培训");
        // the sign-up end time from the time picker
        form.findViewById(R.id.reserve_conf_name_endtime).performClick();
        // Tapping the end time starts the time picker for a result; the test answers it instead of
        // running the picker.
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(TeamMeetingTimeActivity.class.getName(), picker.getComponent().getClassName());
        // The start time is parsed from the field's text in the pattern "yyyy-MM-dd HH:mm". The
        // end time returned is one minute earlier, sent as a millisecond string under
        // "result_from_edit".
        long start = DateUtil2.parse(((TextView) form.findViewById(R.id.reserve_conf_name_starttime)).getText().toString(), "yyyy-MM-dd HH:mm");
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("result_from_edit", String.valueOf(start - 60_000)));
        // a member from the picker (the add tile)
        ((View) find(form.findViewById(R.id.reserve_conf_gridview), "").getParent()).performClick();
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(SelectMembersActivity.class.getName(), pick.getComponent().getClassName());
        // The creator is kept out of the member picker.
        assertTrue(pick.getStringArrayListExtra("myExcludeUserIds").contains("tr1"));
        SelectMembersActivity members = TestSupport.pickMember(pick, "tm2");
        assertTrue(members.isFinishing());
        TestSupport.waitFor("member shown", () -> text(form, R.id.reserve_conf_gridview).contains("tm2"));

        form.findViewById(R.id.reserve_conf_save_btn).performClick();
        // The form finishes only once the server has accepted the reservation.
        TestSupport.waitFor("reserved", form::isFinishing);
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        // The new training is found among all stored conferences by its name.
        JsonObject train = ConferenceServer.CONFS.values().stream()
                .filter(c -> "书法培训".equals(SnapServer.str(c, "confName"))).findFirst().get();
        assertEquals("signUp", SnapServer.str(train, "signUpState"));
        assertEquals(start - 60_000, train.get("signUpEndTime").getAsLong());
        // The duration is stored in minutes: 1 hour and 30 minutes gives 90.
        assertEquals(90, train.get("duration").getAsInt());
        // Both the picked member and the creator are stored.
        assertTrue(train.get("members").toString().contains("tm2") && train.get("members").toString().contains("tr1"));

        // its details from a page's snap_jsdk_group; 编辑: the end time shown is read back in the form's pattern; the sign-up state frozen
        H5AppActivity page = Robolectric.buildActivity(H5AppActivity.class, new Intent().putExtra("H5_URL", "about:blank")).setup().get();
        ((WebJsBridge) shadowOf((WebView) page.findViewById(R.id.h5_web_view)).getJavascriptInterface("WebSnapBridge"))
                .snap_jsdk_group("{\"trainId\":" + train.get("confId") + "}");
        TrainDetailInfoActivtiy caller = Robolectric.buildActivity(TrainDetailInfoActivtiy.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // The whole list is turned into a string, so the name may appear in any text.
        TestSupport.waitFor("details", () -> text(caller, R.id.plain_text).toString().contains("培训名称：书法培训"));
        // Members are joined with "、", and the server state "signUp" is shown as 报名中.
        assertTrue(text(caller, R.id.plain_text).get(0).contains("培训人员：tm2、tr1\n报名状态：报名中"));
        ((View) find(caller.findViewById(R.id.title_bar), "编辑").getParent()).performClick();
        ShadowActivity.IntentForResult edited = shadowOf(caller).getNextStartedActivityForResult();
        ReserveTrainActivity edit = Robolectric.buildActivity(ReserveTrainActivity.class, edited.intent).setup().get();
        // The title bar's second text is the screen title.
        assertEquals("编辑培训", text(edit, R.id.reserve_conf_titlebar).get(1));
        assertEquals("报名中", text(edit, R.id.tv_sign_up_state).get(0));
        edit.findViewById(R.id.tv_sign_up_state).performClick();
        // 冻结 is picked from the state dialog; after the save the server holds "stop".
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "冻结").performClick();
        edit.findViewById(R.id.reserve_conf_save_btn).performClick();
        TestSupport.waitFor("edited", edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("stop", SnapServer.str(train, "signUpState"));
        // Handing the edit result back to the details activity makes it reload the training.
        shadowOf(caller).receiveResult(edited.intent, Activity.RESULT_OK, null);
        TestSupport.waitFor("reloaded", () -> text(caller, R.id.plain_text).get(0).contains("培训人员：tm2、tr1\n报名状态：冻结"));

        // 再次召开: a new training of the same group, its members once each
        caller.findViewById(R.id.plain_button).performClick();
        ReserveTrainActivity again = Robolectric.buildActivity(ReserveTrainActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) again.findViewById(R.id.reserve_conf_duration_hour_edit)).setText("1");
        ((EditText) again.findViewById(R.id.reserve_conf_duration_minute_edit)).setText("0");
        ((TextView) again.findViewById(R.id.reserve_conf_name_endtime)).setText(TimeFormatter.format(System.currentTimeMillis()));
        again.findViewById(R.id.reserve_conf_save_btn).performClick();
        TestSupport.waitFor("reconvened", again::isFinishing);
        assertEquals("再次召开会议成功", ShadowToast.getTextOfLatestToast());
        // The reconvened training shares the first one's groupId, so the group holds exactly two.
        List<JsonObject> group = ConferenceServer.CONFS.values().stream()
                .filter(c -> SnapServer.str(c, "groupId").equals(SnapServer.str(train, "groupId"))).collect(Collectors.toList());
        assertEquals(2, group.size());
        // tr1 was already a member and is not added a second time.
        group.forEach(c -> assertEquals(2, c.getAsJsonArray("members").size())); // tm2 and tr1, once each
    }

    /** A running training of a day and more from a page's snap_jsdk_videoMeeting (its group id): 编辑 keeps its name and start locked, refuses a smaller headcount, shows the whole duration and saves it unchanged. */
    @Test
    public void runningTrainingFromItsGroup() throws Exception {
        // The training is reserved directly through the server handler as tr1. It started 10
        // minutes ago and lasts 1530 minutes, that is 25 h 30 min, so it is running and longer
        // than a day.
        JsonObject reserved = SnapServer.PATHS.get("/train/reserve").handle("tr1", Map.of("confName", "国画培训", "confParties", "5",
                "ids", "tr1,tm2", "startTime", String.valueOf(System.currentTimeMillis() - 600_000), "duration", "1530"));
        H5AppActivity page = Robolectric.buildActivity(H5AppActivity.class, new Intent().putExtra("H5_URL", "about:blank")).setup().get();
        ((WebJsBridge) shadowOf((WebView) page.findViewById(R.id.h5_web_view)).getJavascriptInterface("WebSnapBridge"))
                .snap_jsdk_videoMeeting("{\"groupId\":\"" + SnapServer.str(reserved.getAsJsonObject("data"), "groupId") + "\"}");
        TrainDetailInfoActivtiy details = Robolectric.buildActivity(TrainDetailInfoActivtiy.class, shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.waitFor("details", () -> text(details, R.id.plain_text).toString().contains("培训名称：国画培训"));
        ((View) find(details.findViewById(R.id.title_bar), "编辑").getParent()).performClick();
        ReserveTrainActivity edit = Robolectric.buildActivity(ReserveTrainActivity.class,
                shadowOf(details).getNextStartedActivityForResult().intent).setup().get();
        // For a running training the name and start time can't be edited.
        assertFalse(edit.findViewById(R.id.reserve_conf_name_edit).isEnabled());
        assertFalse(edit.findViewById(R.id.reserve_conf_name_starttime).isEnabled());
        ((EditText) edit.findViewById(R.id.reserve_conf_name_parties_edit)).setText("3");
        edit.findViewById(R.id.reserve_conf_save_btn).performClick();
        // 3 is below the stored headcount of 5, so the save is refused.
        assertEquals("正在召开的会议，会议参会人数可以增加不能减少", ShadowToast.getTextOfLatestToast());
        // The hours are not wrapped at 24: 1530 minutes shows as 25 and 30.
        assertEquals("25", ((EditText) edit.findViewById(R.id.reserve_conf_duration_hour_edit)).getText().toString());
        assertEquals("30", ((EditText) edit.findViewById(R.id.reserve_conf_duration_minute_edit)).getText().toString());
        edit.findViewById(R.id.reserve_conf_save_btn).performClick();
        TestSupport.waitFor("edited", edit::isFinishing);
        // CONFS is keyed by the integer confId; the duration stays 1530.
        assertEquals(1530, ConferenceServer.CONFS.get(reserved.getAsJsonObject("data").get("confId").getAsInt()).get("duration").getAsInt());
    }

    /**
     * Collects the texts within the view through ArtsHomeFragmentTest.texts.
     */
    private static java.util.List<String> text(Activity activity, int id) {
        return com.neusoft.snap.fragments.ArtsHomeFragmentTest.texts(activity.findViewById(id));
    }

    /**
     * Searches depth-first for the first TextView whose text equals the given text and returns
     * null when none does. TextViews that are direct children of a ListView are skipped. An empty
     * string matches an empty TextView, which is how the add tile is found.
     */
    private static TextView find(View v, String text) {
        // contentEquals compares character content, so spanned or other CharSequence texts match
        // too.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && !(v.getParent() instanceof ListView)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
