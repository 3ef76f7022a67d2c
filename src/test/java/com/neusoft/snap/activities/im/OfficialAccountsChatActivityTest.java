/*
 * Runs the official-account chat screen against the in-process SnapServer in two situations. In
 * the first there is no IM connection, so a pull for older messages must fail, end the refresh and
 * show a network-error toast. In the second the test connects and seeds two stored messages plus
 * one that exists only on the server. It then follows the merged history, a live post from the
 * account, a message sent by the user, and the user leaving the account's group when the screen is
 * destroyed. Each test starts the server and a session itself.
 */
package com.neusoft.snap.activities.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.utils.MessageJsonUtil;
import com.neusoft.snap.views.ptr.PtrFrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.Set;

import backend.SnapServer;

import static com.neusoft.snap.fragments.RecentChatListFragmentTest.message;

@RunWith(SnapTestRunner.class)
public class OfficialAccountsChatActivityTest {

    @After
    public void close() {
        // Runs after every test so that a connection opened by one test cannot carry into the
        // next. The failing-pull test depends on there being no connection.
        ImConnection.disconnect();
    }

    @Test
    public void aPullForOlderMessagesThatFailsEndsTheRefreshAndSaysSo() {
        SnapServer.start();
        ImSessionManager.getInstance().startSession("zhou6", "周六", SnapServer.newToken("zhou6"));
        // no IM connection: the stored messages show, the server's older ones can't be had
        OfficialAccountsChatActivity chat = Robolectric.buildActivity(OfficialAccountsChatActivity.class, new Intent()
                .putExtra("targetUserId", "acc6").putExtra("officail_accounts_type", "public_account_0")).setup().get();
        PtrFrameLayout frame = chat.findViewById(R.id.mlistview_frame);
        // The refresh flag is set before the listener fires so that the wait below has a state to
        // see cleared. Calling the listener fetched by reflection takes the same path a pull
        // gesture would, without simulating a drag.
        frame.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(frame, "mListener")).onRefresh();
        // Only the failed fetch for older messages can clear the flag here, so the toast is
        // checked after this point.
        TestSupport.waitFor("the refresh ended", () -> !frame.isRefreshing());
        assertEquals(chat.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountChatShowsStoredThenServerHistoryTakesLiveMessagesSendsAndLeaves() throws Exception {
        SnapServer.start();
        ImSessionManager.getInstance().startSession("zhou5", "周五", SnapServer.newToken("zhou5"));
        // The connection must be up before the screen opens, so that joining the account's group
        // and the later live post both go through it.
        ImConnection.connect();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        // two messages of the account in the store, an older one only on the server
        ImMessageManager.getInstance().saveMessage(message("oa2", "public_account_0", "acc5", "acc5", "第二期", 2000), "public_account_0", false);
        ImMessageManager.getInstance().saveMessage(message("oa3", "public_account_0", "acc5", "acc5", "第三期", 3000), "public_account_0", false);
        // MESSAGES is also touched from server threads, so every access here is made under its
        // lock.
        synchronized (SnapServer.MESSAGES) {
            SnapServer.MESSAGES.add(JsonParser.parseString(MessageJsonUtil.toJson(
                    message("oa1", "public_account_0", "acc5", "acc5", "第一期", 1000))).getAsJsonObject());
        }

        Intent intent = new Intent().putExtra("targetUserId", "acc5").putExtra("targetUserName", "文艺号")
                .putExtra("officail_accounts_type", "public_account_0");
        ActivityController<OfficialAccountsChatActivity> controller =
                Robolectric.buildActivity(OfficialAccountsChatActivity.class, intent).setup();
        ListAdapter list = ((ListView) controller.get().findViewById(R.id.mListView)).getAdapter();
        TestSupport.waitFor("the history", () -> list.getCount() == 3);
        assertEquals("第一期", ((ReceivedMessageBodyBean) list.getItem(0)).getMessage().getMsg());
        assertEquals("第三期", ((ReceivedMessageBodyBean) list.getItem(2)).getMessage().getMsg());
        // Opening the screen registers zhou5 in the account's group on the server. getOrDefault
        // covers the moments before that group exists.
        TestSupport.waitFor("joined", () -> SnapServer.GROUPS.getOrDefault("acc5", Set.of()).contains("zhou5"));

        // the account posts: the message arrives live
        SnapServer.PATHS.get("/publicaccount/message/send").handle("acc5", Map.of("accountId", "acc5", "msg", "新活动"));
        TestSupport.waitFor("the live message", () -> list.getCount() == 4);
        assertEquals("新活动", ((ReceivedMessageBodyBean) list.getItem(3)).getMessage().getMsg());

        // the user writes to the account
        ((EditText) controller.get().findViewById(R.id.chat_input_edt)).setText("报名");
        controller.get().findViewById(R.id.chat_send_btn).performClick();
        // The sent message first shows locally as a fifth row. It then has to appear as the last
        // entry on the server, with zhou5 as sender and acc5 as recipient.
        TestSupport.waitFor("the sent message", () -> list.getCount() == 5);
        TestSupport.waitFor("the message on the server", () -> {
            synchronized (SnapServer.MESSAGES) {
                JsonObject last = SnapServer.MESSAGES.get(SnapServer.MESSAGES.size() - 1);
                return "zhou5".equals(SnapServer.str(last, "sender")) && "acc5".equals(SnapServer.str(last, "recipient"));
            }
        });

        // Taking the screen through pause, stop and destroy must make it leave the account's
        // group; the wait absorbs the asynchronous leave before the assertion.
        controller.pause().stop().destroy();
        TestSupport.waitFor("left", () -> !SnapServer.GROUPS.get("acc5").contains("zhou5"));
        assertFalse(SnapServer.GROUPS.get("acc5").contains("zhou5"));
    }
}
