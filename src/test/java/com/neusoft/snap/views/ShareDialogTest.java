/*
 * Tests ShareDialog's targets against the in-process SnapServer. tap builds a fresh sheet,
 * optionally carrying a page URL, shows it, clicks one target and idles the looper around the
 * click. The first test covers the signed-out case: login redirects, the SMS text and the WeChat
 * friend fallback page. The second signs in, publishes to the circle and checks the feed, then
 * forwards to a picked user and follows the link in the opened chat.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.SnapTestRunner;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.im.SelectMembersActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.FeedHttp;

import backend.SnapServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(SnapTestRunner.class)
public class ShareDialogTest {
    private FragmentActivity host;

    @Before
    public void start() {
        SnapServer.start();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * With a null url no ShareObj is set, and the dialog uses its built-in page.
     */
    private void tap(String url, boolean smsOnly, int target) {
        ShareDialog sheet = new ShareDialog();
        if (url != null) {
            ShareObj page = new ShareObj();
            page.webpageUrl = url;
            sheet.setShareObj(page);
        }
        sheet.setSmsOnly(smsOnly);
        sheet.show(host.getSupportFragmentManager(), "share");
        // Idling lets the dialog build its view before the target is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(target).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signed out, forward and circle open the login screen; SMS sends the fixed text; WeChat friend gets the built-in page. */
    @Test
    public void signedOutSmsAndWeChatFriend() {
        // Ending the session leaves the app signed out.
        ImSessionManager.getInstance().endSession();
        tap("http://x/o", false, R.id.share_dialog_wenyi);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        tap("http://x/o", false, R.id.share_dialog_forward);
        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        tap(null, true, R.id.share_dialog_message);
        Intent sms = shadowOf(host).getNextStartedActivity();
        // The SMS intent has no recipient.
        assertEquals("smsto:", sms.getDataString());
        // With no ShareObj the body carries the built-in share page URL.
        assertTrue(sms.getStringExtra("sms_body").contains("http://share.example/odata/"));

        tap(null, false, R.id.share_dialog_friend);
        // SHARES records each WeChat share in order; the last entry is this tap's.
        WeChatShareUtil.Share last = WeChatShareUtil.SHARES.get(WeChatShareUtil.SHARES.size() - 1);
        // A friend share is not a timeline share.
        assertEquals(false, last.timeline);
        assertEquals("http://share.example/odata/", last.page.webpageUrl);
    }

    /** Publish to the circle: after the confirm, the page is in the feed list; forward: the picked user gets the link and the chat opens. */
    @Test
    public void circleAndForward() throws Exception {
        FeedHttp.call("login", null, "username", "share_pal", "password", "pw");
        // The token is used below to read the feed as share_me.
        String token = FeedHttp.signIn("share_me");
        tap("http://x/circle1", false, R.id.share_dialog_wenyi);
        // Publishing happens only after the confirm dialog's OK.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        TestSupport.waitFor("published", () -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(FeedHttp.call("feed/all/former", token).toString().contains("http://x/circle1"));

        tap("http://x/fwd1", false, R.id.share_dialog_forward);
        Intent pick = shadowOf(host).getNextStartedActivity();
        SelectMembersActivity members = TestSupport.pickMember(pick, "share_pal");
        assertTrue(members.isFinishing());
        // The picker, not the host, starts the chat.
        Intent chat = shadowOf(members).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("share_pal", chat.getStringExtra("targetUserId"));
        // The forwarded link is stored as the newest local message in the share_pal conversation.
        assertTrue(SnapDBManager.getInstance(RuntimeEnvironment.getApplication())
                .queryMessages("share_pal", "user", Long.MAX_VALUE).get(0).getContent().contains("http://x/fwd1"));
        // the chat shows the link, a tap opens it
        ChatActivity opened = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        ListView rows = opened.findViewById(R.id.mListView);
        // The first row is built straight from the adapter, without laying the list out.
        TextView link = rows.getAdapter().getView(0, null, rows).findViewById(R.id.chat_msg_text);
        assertEquals("http://x/fwd1", link.getText().toString());
        link.performClick();
        // Tapping the link opens it in a page through the H5_URL extra.
        assertEquals("http://x/fwd1", shadowOf(opened).getNextStartedActivity().getStringExtra("H5_URL"));
    }
}
