/*
 * Tests the screen that lists the people behind a message found by AI search, opened by msgId, and
 * AiSearchHelper's app-state lookup. The @Before seeds the server with a hidden profile (zhao6), a
 * visible one (qian7), a group that qian7 creates with zhao6 and sun8, and two messages. cm1 goes
 * from zhao6 to qian7 and cm2 from qian7 into the group. A direct message lists its two parties; a
 * group message lists the group's members.
 */
package com.neusoft.snap.aisearch.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.account.ContactDetailInfoActivity;
import com.neusoft.snap.aisearch.AiSearchHelper;
import com.neusoft.snap.utils.MessageJsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.SnapServer;

import static com.neusoft.snap.fragments.RecentChatListFragmentTest.message;

@RunWith(SnapTestRunner.class)
public class MultipleContactsActivityTest {

    @Before
    public void store() throws Exception {
        SnapServer.start();
        JsonObject hidden = new JsonObject();
        hidden.addProperty("name", "赵六");
        // With visible set to false, zhao6's profile must be refused when someone taps it.
        hidden.addProperty("visible", false);
        SnapServer.PROFILES.put("zhao6", hidden);
        JsonObject shown = new JsonObject();
        shown.addProperty("name", "钱七");
        shown.addProperty("position", "编辑");
        SnapServer.PROFILES.put("qian7", shown);
        // The group's id is read from the create handler's answer so that cm2 can address the
        // group. The test later expects three members: the creator and the two listed.
        String group = SnapServer.str(SnapServer.PATHS.get("/group/create")
                .handle("qian7", Map.of("name", "编辑部", "members", "zhao6,sun8")), "id");
        synchronized (SnapServer.MESSAGES) {
            SnapServer.MESSAGES.add(JsonParser.parseString(MessageJsonUtil.toJson(
                    message("cm1", "user", "zhao6", "qian7", "稿子", 1000))).getAsJsonObject());
            SnapServer.MESSAGES.add(JsonParser.parseString(MessageJsonUtil.toJson(
                    message("cm2", "group", "qian7", group, "开会", 2000))).getAsJsonObject());
        }
    }

    @Test
    public void singleMessageContactsOpenOnlyAfterTheVisibilityCheck() {
        MultipleContactsActivity activity = Robolectric.buildActivity(MultipleContactsActivity.class,
                new Intent().putExtra("msgId", "cm1")).setup().get();
        ListView list = activity.findViewById(R.id.ai_multiple_contacts_listView);
        // cm1 yields two rows. Row 0 is zhao6, the sender and hidden, and row 1 is qian7, as the
        // taps below show.
        TestSupport.waitFor("the contacts", () -> list.getAdapter().getCount() == 2);

        // Tapping the hidden contact gives a toast and starts nothing. The visibility check is
        // asynchronous, so the test waits for the toast before asserting.
        list.performItemClick(null, 0, 0);
        TestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.ai_contact_permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The detail screen opens only after the server confirms that qian7 is visible, so the
        // test waits with peek and does not consume the intent until it is there.
        list.performItemClick(null, 1, 1);
        TestSupport.waitFor("the contact", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("qian7", detail.getStringExtra("userId"));
    }

    @Test
    public void groupMessageListsTheGroupsMembersUnderTheTitle() {
        MultipleContactsActivity activity = Robolectric.buildActivity(MultipleContactsActivity.class,
                new Intent().putExtra("msgId", "cm2").putExtra("MULTI_CONTACT_TITLE", "编辑部成员")).setup().get();
        ListView list = activity.findViewById(R.id.ai_multiple_contacts_listView);
        TestSupport.waitFor("the members", () -> list.getAdapter().getCount() == 3);
        // The MULTI_CONTACT_TITLE extra becomes the title bar's text.
        assertEquals("编辑部成员", ((SnapTitleBar) activity.findViewById(R.id.ai_multiple_contacts_title_bar)).getTitleView().getText().toString());
    }

    @Test
    public void appStateIsTheServersFlagAndUnknownAppsAreHidden() {
        // app9 is registered with the flag true. "nope" is never registered and must come back as
        // false, not as an error.
        SnapServer.APPS.put("app9", true);
        // Each callback writes its own slot, and null means no answer yet, so the wait ends only
        // when both lookups have answered.
        Boolean[] answers = new Boolean[2];
        AiSearchHelper.fetchAppState("app9", result(answers, 0));
        AiSearchHelper.fetchAppState("nope", result(answers, 1));
        TestSupport.waitFor("the answers", () -> answers[0] != null && answers[1] != null);
        assertEquals(true, answers[0]);
        assertEquals(false, answers[1]);
    }

    /**
     * Builds a callback that stores the visible flag in slot i. onError leaves the slot null, so a
     * failing lookup makes the wait time out.
     */
    private static AiSearchHelper.ResultCallback result(Boolean[] answers, int i) {
        return new AiSearchHelper.ResultCallback() {
            @Override
            public void onResult(boolean visible) {
                answers[i] = visible;
            }

            @Override
            public void onError() {
            }
        };
    }
}
