/*
 * Checks the launch with a signed-in session. The launcher intent must lead to the tab activity,
 * and the application context statics must point at the running application. The test then
 * exercises tab switching, a post removed by broadcast, and the configuration fetched from the
 * server. Each step relies on the tabs built by the previous one, so the order matters.
 */
package com.neusoft.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.fragments.FeedListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensTheTabsWithTheApplicationContextSet() throws Exception {
        SnapServer.start();
        // The session is started before launch so the tabs open as a signed-in user instead of the
        // guest home that StartLauncher shows.
        ImSessionManager.getInstance().startSession("li", "李", SnapServer.newToken("li"));
        Activity activity = StartLauncher.launch();
        assertTrue(activity instanceof MainTabActivity);
        assertSame(RuntimeEnvironment.getApplication(), SnapApplication.getAppContext());
        assertSame(SnapApplication.context, SnapApplication.getAppContext());

        MainTabActivity tabs = (MainTabActivity) activity;
        assertEquals(MainTabActivity.TAB_HOME, tabs.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.tab_home).isSelected());
        // The unread badge is held in a static field; it must be this instance's view, not one
        // left over from an earlier test.
        assertSame(tabs.findViewById(R.id.unread_count), MainTabActivity.unreadCountView);

        tabs.findViewById(R.id.tab_chats).performClick();
        assertEquals(MainTabActivity.TAB_CHATS, tabs.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.tab_chats).isSelected());
        assertFalse(tabs.findViewById(R.id.tab_home).isSelected());
        assertEquals(View.INVISIBLE, MainTabActivity.unreadCountView.getVisibility());

        // each tab keeps its fragment: the feeds still take their detail screen's broadcast
        SnapServer.PATHS.get("/microblog/ordinary/publish").handle("li", Map.of("content", "st", "scopeId", "open"));
        // Clearing the static list makes the wait below detect a fresh load instead of finding a
        // list left by an earlier test.
        FeedListFragment.feedList = null;
        // The switches go back and forth and end on the feeds tab, so the broadcast reaches a
        // fragment that has already been hidden and shown twice.
        int[] switches = {R.id.tab_feeds, R.id.tab_chats, R.id.tab_feeds, R.id.tab_chats, R.id.tab_feeds};
        for (int tab : switches) {
            tabs.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        TestSupport.waitFor("the feeds", () -> FeedListFragment.feedList != null && !FeedListFragment.feedList.isEmpty());
        int shown = FeedListFragment.feedList.size();
        // The broadcast with type 1 must drop exactly one post, for example from 3 to 2; idling
        // delivers it before the size is checked.
        tabs.sendBroadcast(new Intent("android.intent.action.feed_detail_back").putExtra("type", 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shown - 1, FeedListFragment.feedList.size());
        tabs.findViewById(R.id.tab_chats).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the tabs fetch the app's configuration: the home apps of the server
        TestSupport.waitFor("the home apps", () -> ImSessionManager.getInstance().getHomeApps() != null);
        // The first home app's title and an empty banner list are the server's configuration as
        // the session keeps it.
        assertEquals("文艺资讯", ImSessionManager.getInstance().getHomeApps().get(0).getTitle());
        assertTrue(ImSessionManager.getInstance().getBannerList().isEmpty());
    }
}
