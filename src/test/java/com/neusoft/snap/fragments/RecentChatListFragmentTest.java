/*
 * Tests the chats tab of MainTabActivity for user li9. It covers rows built from chats stored
 * through SnapDBManager, messages the server pushes over the IM connection, the unread badge and
 * the launcher broadcast, and the long-press options. It also covers search across stored
 * messages, server contacts and groups, and the QR scanner reached from the menu. @Before starts
 * the server and li9's session, and each test may seed the database before calling openChatsTab.
 * openChatsTab keeps the activity controller so @After can tear the activity down before
 * disconnecting the IM. Rows are identified by user id plus type, such as "wanguser".
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBean;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.activities.qrcode.QrcodeCaptureActivity;
import com.neusoft.snap.activities.qrcode.QrcodeLoginResultActivity;
import com.neusoft.snap.activities.qrcode.QrcodeResultActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.utils.MessageJsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.Map;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class RecentChatListFragmentTest {
    private Application app;
    private SnapDBManager db;
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity tabs;
    /**
     * Root view of the chats fragment, set by openChatsTab. All list lookups go through it.
     */
    private View view;

    @Before
    public void signIn() {
        SnapServer.start();
        app = RuntimeEnvironment.getApplication();
        db = SnapDBManager.getInstance(app);
        // The token comes from the server, so both the HTTP calls and the IM connection are
        // accepted as li9.
        ImSessionManager.getInstance().startSession("li9", "李九", SnapServer.newToken("li9"));
    }

    @After
    public void close() {
        if (controller != null) {
            // Pauses, stops and destroys the activity in lifecycle order before the IM connection
            // is closed. Tests that never open the tab skip this step.
            controller.pause().stop().destroy();
        }
        ImConnection.disconnect();
    }

    /**
     * Builds a message whose inner content is typed "text" and whose sender name equals the sender
     * id. Callers change the inner type for voice or link messages. The user id is not set here;
     * one test sets it itself.
     */
    public static ReceivedMessageBodyBean message(String id, String type, String from, String to, String text, long time) {
        ReceivedMessageBean content = new ReceivedMessageBean();
        content.setType("text");
        content.setMsg(text);
        ReceivedMessageBodyBean message = new ReceivedMessageBodyBean();
        message.setId(id);
        message.setType(type);
        message.setSender(from);
        message.setSenderName(from);
        message.setRecipient(to);
        message.setTime(time);
        message.setMessage(content);
        return message;
    }

    private void openChatsTab() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        tabs = controller.get();
        tabs.findViewById(R.id.tab_chats).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click and the idle have run the fragment transaction, so the fragment in tab_content
        // is the chats fragment.
        view = tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content).getView();
    }

    private ListView list(int id) {
        return view.findViewById(id);
    }

    /**
     * The user id joined with the type, for example "wang" and "user" give "wanguser". This is the
     * same form as the "niuuser" key put into the recent-chat map below.
     */
    private String key(int position) {
        ReceivedMessageBodyBean chat = (ReceivedMessageBodyBean) list(R.id.imList).getAdapter().getItem(position);
        return chat.getUserId() + chat.getType();
    }

    private String rowText(int position) {
        ListView imList = list(R.id.imList);
        // Builds a fresh row from the adapter instead of reading a laid-out child. It therefore
        // reflects the adapter's current data even before the list lays itself out again.
        return ((TextView) imList.getAdapter().getView(position, null, imList).findViewById(R.id.recent_msg)).getText().toString();
    }

    @Test
    public void aMessageSentInAChatShowsInItsRow() {
        // The last argument false stores the chat as already read. Three saves with true are what
        // make the badge "3" in a later test.
        db.saveRecentChat("he", "user", "何", message("h1", "user", "he", "li9", "在吗", 1000), false);
        openChatsTab();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        ListView imList = list(R.id.imList);
        imList.getAdapter().getView(0, null, imList).performClick();
        // The chat screen is built from the intent the row tap started, so it opens with exactly
        // the extras the row supplied.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        ((EditText) chat.findViewById(R.id.chat_input_edt)).setText("在的");
        chat.findViewById(R.id.chat_send_btn).performClick();
        TestSupport.waitFor("the sent message in the row", () -> rowText(0).equals("在的"));
    }

    /** The server pushes a message to li9 over the IM. */
    private static void push(ReceivedMessageBodyBean message) {
        // A frame with topic "message" and the message's JSON as its body. The server delivers it
        // to li9 over the IM connection, and it arrives asynchronously.
        JsonObject frame = new JsonObject();
        frame.addProperty("topic", "message");
        frame.add("body", JsonParser.parseString(MessageJsonUtil.toJson(message)));
        SnapServer.sendTo("li9", frame);
    }

    @Test
    public void rowsShowAVoiceByAWordAndALinkByItsUrl() {
        // A voice message carries no text. Its row shows "[语音]" at once, with no wait, because it
        // comes from the database while the tab opens.
        ReceivedMessageBodyBean voice = message("v1", "user", "feng", "li9", null, 1000);
        voice.getMessage().setType("voice");
        db.saveRecentChat("feng", "user", "冯", voice, false);
        openChatsTab();
        assertEquals("[语音]", rowText(0));

        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        // A link's text is JSON whose url becomes the row text. Its time 2000 is later than the
        // voice message's 1000, so it takes row 0.
        ReceivedMessageBodyBean link = message("l1", "user", "chu", "li9", "{\"title\":\"\",\"url\":\"http://x/l1\"}", 2000);
        link.getMessage().setType("link");
        push(link);
        TestSupport.waitFor("the link's row", () -> key(0).equals("chuuser"));
        assertEquals("http://x/l1", rowText(0));
    }

    @Test
    public void aSecurityMessageShowsUnderItsSendersRowAndInTheOpenSecurityChat() {
        openChatsTab();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        // A security chat with "xu" is open while the message arrives. The message must then
        // appear both as the "xusecurity" row and as the chat screen's only list entry.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("targetUserId", "xu")
                .putExtra("message_type", "security")).setup().get();
        push(message("x1", "security", "xu", "li9", "密语", 1000));
        TestSupport.waitFor("the security row", () -> key(0).equals("xusecurity"));
        assertEquals("密语", rowText(0));
        assertEquals(1, ((ListView) chat.findViewById(R.id.mListView)).getAdapter().getCount());
    }

    @Test
    public void chatsTabListsStoredChatsAndFixedEntriesCountsUnreadKeepsLiveAndOpensAChat() throws Exception {
        // a launcher that hears the badge broadcast
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE"), launcher);
        // Two messages from one user collapse into a single row. The group message is newest
        // (3000), so it comes first. The 5 rows are 2 stored chats plus 3 fixed entries.
        db.saveRecentChat("wang", "user", "老王", message("m1", "user", "wang", "li9", "你好", 1000), true);
        db.saveRecentChat("wang", "user", "老王", message("m2", "user", "wang", "li9", "在吗", 2000), true);
        db.saveRecentChat("g7", "group", "艺术小组", message("m3", "group", "zhao", "g7", "开会", 3000), true);

        openChatsTab();
        TestSupport.waitFor("the chats", () -> list(R.id.imList).getAdapter().getCount() == 5);
        assertEquals("g7group", key(0));
        assertEquals("wanguser", key(1));
        // the three fixed entries, their avatars the pinned drawable ids
        assertEquals(R.drawable.im_icon_announcement, 2131232218);
        assertEquals(R.drawable.im_icon_todo, 2131232252);
        assertEquals(R.drawable.im_icon_enhanced, 2131232235);
        assertEquals(R.drawable.im_icon_work, 2131232273);
        assertEquals(R.drawable.im_icon_meeting, 2131232247);
        assertEquals(R.drawable.im_icon_mail, 2131232245);
        assertEquals(R.drawable.im_icon_task, 2131232267);
        assertEquals(R.drawable.im_icon_official_accounts, 2131230963);
        // The fixed entries follow the stored chats at positions 2 to 4. Only the announcement
        // entry's avatar is checked, and it is stored as the drawable id in string form.
        for (int i = 2; i < 5; i++) {
            ReceivedMessageBodyBean fixed = (ReceivedMessageBodyBean) list(R.id.imList).getAdapter().getItem(i);
            if (fixed.getUserId().equals(MessageJsonUtil.getAnnouncementId())) {
                assertEquals(String.valueOf(R.drawable.im_icon_announcement), fixed.getAvatar());
            }
        }
        assertEquals(View.VISIBLE, MainTabActivity.unreadCountView.getVisibility());
        // 3 unread: two from "wang" and one in the group, all saved with the unread flag.
        assertEquals("3", MainTabActivity.unreadCountView.getText().toString());
        // Only the latest broadcast is checked, since it carries the current count.
        Intent badge = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("android.intent.action.APPLICATION_MESSAGE_UPDATE", badge.getAction());
        assertEquals("3", badge.getStringExtra("android.intent.extra.update_application_message_text"));

        // a message from another user arrives over the IM: its chat comes first, counted
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        // Stamped with the current time, so it is newer than every seeded message and sorts first.
        // The row count goes from 5 to 6 and the unread count from 3 to 4.
        JsonObject frame = new JsonObject();
        frame.addProperty("topic", "message");
        frame.add("body", JsonParser.parseString(MessageJsonUtil.toJson(
                message("m4", "user", "zhou", "li9", "明天见", System.currentTimeMillis()))));
        SnapServer.sendTo("li9", frame);
        TestSupport.waitFor("the new chat", () -> list(R.id.imList).getAdapter().getCount() == 6
                && key(0).equals("zhouuser"));
        assertEquals("4", MainTabActivity.unreadCountView.getText().toString());

        // a tap opens the chat
        ListView imList = list(R.id.imList);
        imList.getAdapter().getView(0, null, imList).performClick();
        Intent chat = shadowOf(tabs).getNextStartedActivity();
        // The started intent names the chat screen and carries the row's user id and type as its
        // extras.
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("zhou", chat.getStringExtra("targetUserId"));
        assertEquals("user", chat.getStringExtra("message_type"));
    }

    @Test
    public void aNewOrderReachesTheListOnlyWithItsNotice() {
        openChatsTab();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        ListView imList = list(R.id.imList);
        int shown = imList.getCount();
        // The chat is put straight into the static recent-chat map, not sent through the IM, and
        // refreshIfVisible then asks the fragment to update.
        ReceivedMessageBodyBean chat = message("n1", "user", "niu", "li9", "晚上好", 2000);
        chat.setUserId("niu");
        RecentChatListFragment.getRecentChatMap().put("niuuser", chat);
        RecentChatListFragment.refreshIfVisible();
        Handler refresh = ReflectionHelpers.getField(tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content), "refreshHandler");
        // Runs the main looper one task at a time and stops as soon as the fragment's handler has
        // no message 1 queued. Any later main-thread work stays pending while the check below
        // runs.
        while (refresh.hasMessages(1)) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // the list is sorted apart from the UI thread: until the UI thread hears of it, the list and its data agree
        long end = System.currentTimeMillis() + 1000;
        while (imList.getAdapter().getCount() == shown && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals(imList.getCount(), imList.getAdapter().getCount());
        TestSupport.waitFor("the new chat", () -> imList.getCount() == shown + 1);
    }

    /**
     * Long-pressing a row opens the options dialog. Every entry whose text equals the given string
     * resource is clicked; if none matches, nothing happens. Idling afterwards runs whatever the
     * choice posted.
     */
    private void chooseOption(int position, int option) {
        ListView imList = list(R.id.imList);
        imList.getAdapter().getView(position, null, imList).performLongClick();
        ViewGroup options = ShadowDialog.getLatestDialog().findViewById(R.id.option_dialog_list);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (((TextView) options.getChildAt(i)).getText().toString().equals(app.getString(option))) {
                options.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void longPressPinsAChatOnTopAndMarksItRead() {
        // "sun" is older (1000) and unread, "qian" newer (2000) and read. "sun" therefore sits at
        // position 1 until it is pinned.
        db.saveRecentChat("sun", "user", "孙", message("t1", "user", "sun", "li9", "早", 1000), true);
        db.saveRecentChat("qian", "user", "钱", message("t2", "user", "qian", "li9", "好", 2000), false);
        openChatsTab();
        TestSupport.waitFor("the chats", () -> list(R.id.imList).getAdapter().getCount() == 5);
        assertEquals("sunuser", key(1));

        chooseOption(1, R.string.chats_top);
        TestSupport.waitFor("the pinned chat first", () -> key(0).equals("sunuser"));
        // Pinning moves "sun" to the top of the list and stores a top flag of 1 in its database
        // row, which the query returns first.
        assertEquals(1, db.queryRecentChats().get(0).getTopFlag());

        chooseOption(0, R.string.chats_mark_read);
        // Marking the only unread chat read hides the badge and leaves the stored unread count at
        // 0.
        TestSupport.waitFor("no unread", () -> MainTabActivity.unreadCountView.getVisibility() == View.INVISIBLE);
        assertEquals(0, db.getUnreadCount("sun", "user"));
    }

    @Test
    public void searchFindsStoredMessagesServerContactsAndGroups() throws Exception {
        // Seeds three sources that match "艺术": a stored message, a server profile named "艺术家老吴"
        // and a group named "艺术小组" created through the server handler.
        db.saveMessage("wang", "user", message("s1", "user", "wang", "li9", "艺术节快乐", 1000));
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "艺术家老吴");
        profile.addProperty("position", "画家");
        SnapServer.PROFILES.put("wu", profile);
        SnapServer.PATHS.get("/group/create").handle("li9", Map.of("name", "艺术小组", "members", "wang"));
        openChatsTab();

        ((EditText) view.findViewById(R.id.imSearchEdt)).setText("艺术");
        // Typing hides the recent list. Stored-message matches are counted at once, while contacts
        // and groups fill in only after the server answers.
        assertEquals(View.GONE, list(R.id.imList).getVisibility());
        assertEquals(1, list(R.id.im_search_chat_listview).getAdapter().getCount());
        TestSupport.waitFor("contacts and groups", () -> list(R.id.im_search_contact_listview).getAdapter() != null
                && list(R.id.im_search_group_listview).getAdapter() != null);
        assertEquals("wu", ((com.neusoft.snap.vo.ContactsInfoVO) list(R.id.im_search_contact_listview)
                .getAdapter().getItem(0)).getUserId());
        assertEquals(1, list(R.id.im_search_contact_listview).getAdapter().getCount());
        assertEquals("艺术小组", ((com.neusoft.snap.vo.TalkGroupVO) list(R.id.im_search_group_listview)
                .getAdapter().getItem(0)).getGroupName());
        assertEquals(View.GONE, view.findViewById(R.id.search_no_result).getVisibility());

        ((EditText) view.findViewById(R.id.imSearchEdt)).setText("无此内容");
        TestSupport.waitFor("no result", () -> view.findViewById(R.id.search_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void menuScansAQrCodeAndRoutesWhatItReads() throws Exception {
        TestSupport.resetFileProvider();
        // Camera permission is granted up front, so the scanner goes straight to the camera intent
        // without asking.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        openChatsTab();
        view.findViewById(R.id.right_layout).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.im_menu_qr).performClick();
        Intent scan = shadowOf(tabs).getNextStartedActivityForResult().intent;
        assertEquals(QrcodeCaptureActivity.class.getName(), scan.getComponent().getClassName());
        // the scanner opens the camera, which writes its photo of a QR code where it is told
        QrcodeCaptureActivity capture = Robolectric.buildActivity(QrcodeCaptureActivity.class, scan).setup().get();
        Intent camera = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a QR PNG to the output URI the scanner gave the camera, then reports RESULT_OK.
        // The scanner decodes the code and finishes with the text as its result.
        try (OutputStream photo = app.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            photo.write(ImageDetailFragmentTest.png("https://example.org/a"));
        }
        shadowOf(capture).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(capture.isFinishing());

        // Clearing earlier starts ensures the next started activity is the one the scan result
        // caused.
        shadowOf(tabs).clearNextStartedActivities();
        shadowOf(tabs).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        Intent web = shadowOf(tabs).getNextStartedActivity();
        // A scanned web address opens the in-app web screen with that URL.
        assertEquals(H5AppActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.org/a", web.getStringExtra("H5_URL"));

        RecentChatListFragment chats = (RecentChatListFragment) tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        // Request code 10 with a "WEBIM,"-prefixed result opens the QR login screen. Any other
        // text opens the plain result screen, which is started for a result.
        chats.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", "WEBIM,42"));
        assertEquals(QrcodeLoginResultActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());

        chats.onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("result", "plain words"));
        assertEquals(QrcodeResultActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // "scan again" on the result screen opens the scanner again
        chats.onActivityResult(11, Activity.RESULT_OK, new Intent().putExtra("cmd", 1));
        assertEquals(QrcodeCaptureActivity.class.getName(),
                shadowOf(tabs).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
