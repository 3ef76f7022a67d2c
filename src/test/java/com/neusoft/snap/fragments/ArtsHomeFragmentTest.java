/*
 * Exercises the home tab of MainTabActivity both as a guest and when signed in. The guest side
 * covers the config-driven banner and app grid, a server banner replacing the local ones, and the
 * community opened with a server-issued token. The signed-in side covers the workbench grouped by
 * app type, usage reporting, pull-to-refresh, the H5 page's progress bar, and the banner cycling
 * again after a page closes. workbench(), tap(), find() and texts() search the live view tree by
 * text. The controller field holds the activity each test built so that close() can destroy it,
 * end IM and end the session.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.common.NmafIntent;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.network.http.AsyncHttpClient;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.conference.start.JoinConferenceActivity;
import com.neusoft.snap.train.activity.ReserveTrainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.SnapServer;
import okhttp3.OkHttpClient;

@RunWith(SnapTestRunner.class)
public class ArtsHomeFragmentTest {
    /**
     * Set by tests that build MainTabActivity through workbench() or directly; pageShowsProgress
     * leaves it unset.
     */
    private ActivityController<?> controller;

    @Before
    public void start() {
        SnapServer.start();
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        ImConnection.disconnect();
        // Ending the session here keeps a signed-in user from one test out of the next test's
        // guest home.
        ImSessionManager.getInstance().endSession();
    }

    /** Logged out, the launcher's guest home: the local banners (a tap on one, without link, does nothing), the home grid and its taps; then the server's banner after GetConfigInfoSuccess; the community with its token once signed in. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loggedOutBannersGridAndCommunity() throws Exception {
        // The session is ended and the config is loaded before the activity is built, so the guest
        // grid has its home apps from the start.
        ImSessionManager.getInstance().endSession();
        ImSessionManager.getInstance().fetchConfigInfo();
        TestSupport.waitFor("config", () -> ImSessionManager.getInstance().getHomeApps() != null);
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        controller = c;
        MainTabActivity host = c.get();
        ShadowActivity shadow = shadowOf(host);

        View banner = host.findViewById(R.id.banner_view);
        assertTrue(texts(banner).contains("艺术协会领导看望历史题材美术工程创作者"));
        ((ViewGroup) banner).getChildAt(0).performClick();
        assertNull(shadow.getNextStartedActivity());

        GridView grid = host.findViewById(R.id.noScrollGridView);
        assertEquals(View.VISIBLE, host.findViewById(R.id.homeScrollView).getVisibility());
        assertEquals(5, grid.getAdapter().getCount());
        // The grid's child count is what has been laid out, so all five children depend on the
        // w360dp-h640dp screen from @Config.
        assertEquals("every app drawn", 5, grid.getChildCount());
        grid.performItemClick(null, 0, 0);
        Intent h5 = shadow.getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("news/list", h5.getStringExtra("H5_URL"));
        assertEquals("文艺资讯每日文艺新闻", h5.getStringExtra("H5_TITLE"));
        // Items 2 and 3 need a signed-in user, so a guest is sent to LoginActivity. Item 4 opens
        // the library page directly.
        grid.performItemClick(null, 2, 2);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 3, 3);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(null, 4, 4);
        assertEquals("http://library.arts-portal.example/mobilepage/index", shadow.getNextStartedActivity().getStringExtra("H5_URL"));

        // a banner from the server replaces the local ones; its tap opens its link (after the launcher's own fetch has landed)
        OkHttpClient http = ReflectionHelpers.getStaticField(AsyncHttpClient.class, "CLIENT");
        TestSupport.waitFor("the launcher's config", () -> http.dispatcher().runningCallsCount() == 0);
        JsonObject item = new JsonObject();
        item.addProperty("imageUrl", "http://127.0.0.1:18080/banner/1.jpg");
        item.addProperty("content", "文代会开幕");
        item.addProperty("linkUrl", "http://news.arts-portal.example/congress");
        SnapServer.CONFIG.getAsJsonArray("banners").add(item);
        // The banner is removed from the shared server config in finally, so later tests see the
        // original banners even if the wait times out.
        try {
            ImSessionManager.getInstance().fetchConfigInfo();
            TestSupport.waitFor("server banner", () -> texts(banner).contains("文代会开幕"));
        } finally {
            SnapServer.CONFIG.getAsJsonArray("banners").remove(item);
        }
        ((ViewGroup) banner).getChildAt(0).performClick();
        h5 = shadow.getNextStartedActivity();
        assertEquals("http://news.arts-portal.example/congress", h5.getStringExtra("H5_URL"));
        assertEquals("文代会开幕", h5.getStringExtra("H5_TITLE"));

        // signed in, the community entry asks the server for a token (signed) and opens the community with it
        ImSessionManager.getInstance().startSession("hm7", "何七", SnapServer.newToken("hm7"));
        grid.performItemClick(null, 2, 2);
        TestSupport.waitFor("community", () -> shadow.peekNextStartedActivity() != null);
        h5 = shadow.getNextStartedActivity();
        String url = h5.getStringExtra("H5_URL");
        assertTrue(url, url.startsWith("http://127.0.0.1:18080/community/home/index?urlToken="));
        assertEquals("hm7", SnapServer.COMMUNITY_TOKENS.get(url.substring(url.indexOf('=') + 1)));
        assertEquals("知识社区", h5.getStringExtra("H5_TITLE"));
    }

    /** Logged in, the home tab loads the workbench grouped by type; each kind of app opens its screen and its use is reported; a pull reloads it. */
    @Test
    public void workbenchOpensAppsAndRefreshes() throws Exception {
        MainTabActivity tabs = workbench("hm1");
        LinearLayout tasks = tabs.findViewById(R.id.wenlian_layout_task);
        List<String> shown = texts(tasks);
        // The type headers 办公, 会议培训 and 资讯 are each followed by their apps. While the workbench
        // shows, the guest scroll view is gone.
        assertEquals(List.of("办公", "我的网盘", "意见反馈", "知识社区", "会议培训", "加入会议", "预约培训", "资讯", "文艺资讯"), shown);
        assertEquals(View.GONE, tabs.findViewById(R.id.homeScrollView).getVisibility());

        ShadowActivity shadow = shadowOf(tabs);
        tap(tasks, "我的网盘");
        Intent disk = shadow.getNextStartedActivity();
        assertEquals(OnlineDiskActivity.class.getName(), disk.getComponent().getClassName());
        assertEquals("0", disk.getStringExtra(NmafIntent.SHARE_TYPE));
        tap(tasks, "加入会议");
        assertEquals(JoinConferenceActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(tasks, "预约培训");
        assertEquals(ReserveTrainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        tap(tasks, "文艺资讯");
        Intent h5 = shadow.getNextStartedActivity();
        assertEquals(H5AppActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("http://news.arts-portal.example/?u=hm1", h5.getStringExtra("H5_URL"));
        // Four apps were tapped, so four usage entries for hm1 are expected, with 预约培训 counted
        // once.
        TestSupport.waitFor("usage", () -> SnapServer.USAGE.containsKey("hm1") && SnapServer.USAGE.get("hm1").size() == 4);
        assertEquals(Integer.valueOf(1), SnapServer.USAGE.get("hm1").get("预约培训"));

        // a pull (the content is at its top) reloads the workbench from the server
        SwipeRefreshLayout frame = tabs.findViewById(R.id.fragment_rotate_header_with_text_view_frame);
        // The content must be at its top for a pull to mean refresh rather than scroll.
        assertFalse(frame.canChildScrollUp());
        // Adds a 邮件 app under 办公 to the first organisation the server serves. It is removed in
        // finally so that other tests see the original list.
        JsonObject org = SnapServer.MICRO_ORGS.get(0);
        JsonObject app = new JsonObject();
        app.addProperty("appId", "mail1");
        app.addProperty("name", "邮件");
        app.addProperty("redirectUri", "mail");
        app.addProperty("typePriority", "1");
        app.addProperty("typeName", "办公");
        org.getAsJsonArray("appList").add(app);
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The flag is set before the listener, taken by reflection, is called, so that
            // isRefreshing() being false after the reload shows the reload cleared it.
            frame.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(frame)).onRefresh();
            TestSupport.waitFor("refreshed", () -> texts(tasks).contains("邮件"));
            assertFalse(frame.isRefreshing());
        } finally {
            org.getAsJsonArray("appList").remove(app);
        }
    }

    /** A page from the home grid (its title fixed) shows its progress bar under the title bar while it loads. */
    @Test
    public void pageShowsProgress() {
        ImSessionManager.getInstance().endSession();
        ImSessionManager.getInstance().fetchConfigInfo();
        TestSupport.waitFor("config", () -> ImSessionManager.getInstance().getHomeApps() != null);
        MainTabActivity host = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((GridView) host.findViewById(R.id.noScrollGridView)).performItemClick(null, 0, 0);
        H5AppActivity page = Robolectric.buildActivity(H5AppActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.h5_web_view);
        // The progress bar is taken as the second child of the web view's parent.
        View bar = ((ViewGroup) web.getParent()).getChildAt(1);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Progress 30 shows the bar. The page's own title 页面 must not replace the title fixed from
        // the grid. Idling the main looper runs the posted UI changes before each check, and
        // progress 100 hides the bar.
        chrome.onProgressChanged(web, 30);
        chrome.onReceivedTitle(web, "页面");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(texts(page.findViewById(R.id.title_bar)).contains("文艺资讯每日文艺新闻"));
        chrome.onProgressChanged(web, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** The guest home's banner goes on cycling once a page opened from the home tab is closed. */
    @Test
    public void bannerCyclesAgainAfterAPage() {
        ImSessionManager.getInstance().endSession();
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        controller = c;
        View banner = c.get().findViewById(R.id.banner_view);
        GridView grid = c.get().findViewById(R.id.noScrollGridView);
        TestSupport.waitFor("banners and apps", () -> !texts(banner).isEmpty() && grid.getCount() > 0);
        List<String> shown = texts(banner);
        grid.performItemClick(null, 0, 0);
        H5AppActivity page = Robolectric.buildActivity(H5AppActivity.class, shadowOf(c.get()).getNextStartedActivity()).setup().get();
        c.pause().stop();
        page.finish();
        c.restart().start().resume();
        // The host is paused and stopped while the page is open, then restarted and resumed. Four
        // seconds of main-looper time must change the visible banner texts, which shows cycling
        // resumed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNotEquals(shown, texts(banner));
    }

    /** The workbench's 知识社区 opens the community's page with its token (CommunityActivity gives way to it). */
    @Test
    public void communityFromWorkbench() {
        MainTabActivity tabs = workbench("hm4");
        tap(tabs.findViewById(R.id.wenlian_layout_task), "知识社区");
        CommunityActivity community = Robolectric.buildActivity(CommunityActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        // CommunityActivity starts the H5 page with a token and then finishes itself, so the test
        // waits for it to finish before reading the intent it started.
        TestSupport.waitFor("community", community::isFinishing);
        String url = shadowOf(community).getNextStartedActivity().getStringExtra("H5_URL");
        assertTrue(url, url.contains("/community/home/index?urlToken="));
        assertEquals("hm4", SnapServer.COMMUNITY_TOKENS.get(url.substring(url.indexOf('=') + 1)));
    }

    /**
     * Signs user in with a fresh token, builds the host, stores it for teardown, and returns once
     * the workbench layout has at least one child.
     */
    private MainTabActivity workbench(String user) {
        ImSessionManager.getInstance().startSession(user, user, SnapServer.newToken(user));
        ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
        controller = c;
        LinearLayout tasks = c.get().findViewById(R.id.wenlian_layout_task);
        TestSupport.waitFor("workbench", () -> tasks.getChildCount() > 0);
        return c.get();
    }

    /**
     * Clicks the parent of the matching label, the item view that carries the click. When no label
     * matches, find() returns null and this throws.
     */
    private static void tap(View root, String title) {
        TextView view = find(root, title);
        ((View) view.getParent()).performClick();
    }

    /**
     * Depth-first in child order, returning the first TextView whose text equals text character by
     * character, or null.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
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

    /**
     * Collects, depth-first, the text of every TextView that is itself VISIBLE and non-empty.
     * Containers are searched whatever their own visibility.
     */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
