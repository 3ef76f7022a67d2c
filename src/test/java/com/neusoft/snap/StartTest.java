package com.neusoft.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensTheTabsWithTheApplicationContextSet() throws Exception {
        SnapServer.start();
        ImSessionManager.getInstance().startSession("li", "李", "t");
        Activity activity = StartLauncher.launch();
        assertTrue(activity instanceof MainTabActivity);
        assertSame(RuntimeEnvironment.getApplication(), SnapApplication.getAppContext());
        assertSame(SnapApplication.context, SnapApplication.getAppContext());

        MainTabActivity tabs = (MainTabActivity) activity;
        assertEquals(MainTabActivity.TAB_HOME, tabs.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.tab_home).isSelected());
        assertSame(tabs.findViewById(R.id.unread_count), MainTabActivity.unreadCountView);

        tabs.findViewById(R.id.tab_chats).performClick();
        assertEquals(MainTabActivity.TAB_CHATS, tabs.getCurrentTab());
        assertTrue(tabs.findViewById(R.id.tab_chats).isSelected());
        assertFalse(tabs.findViewById(R.id.tab_home).isSelected());
        assertEquals(View.INVISIBLE, MainTabActivity.unreadCountView.getVisibility());

        // the tabs fetch the app's configuration: the home apps of the server
        TestSupport.waitFor("the home apps", () -> ImSessionManager.getInstance().getHomeApps() != null);
        assertEquals("文艺资讯", ImSessionManager.getInstance().getHomeApps().get(0).getTitle());
        assertTrue(ImSessionManager.getInstance().getBannerList().isEmpty());
    }
}
