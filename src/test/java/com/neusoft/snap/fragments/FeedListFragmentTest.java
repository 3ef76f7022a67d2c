/*
 * Drives the feeds tab of MainTabActivity against the in-process server. Each test seeds posts,
 * follows and favourites straight into the server's static maps and starts a session. It then
 * switches between the all, followed and favourite lists and checks FeedListFragment's static
 * feedList after first load, load-more and pull-to-refresh. The server is started before each test
 * and the IM connection is closed after it. Feeds load asynchronously, so every step waits with
 * TestSupport.waitFor before asserting.
 */
package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.vo.FeedListVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class FeedListFragmentTest {

    @Before
    public void startServer() {
        SnapServer.start();
    }

    @After
    public void closeConnection() {
        ImConnection.disconnect();
    }

    /**
     * Calls the publish handler directly in memory rather than over HTTP, and returns the new
     * feed's id from result.feedId. The scope is "open" for public posts or "self" for the
     * author's own.
     */
    static String post(String user, String content, String scope) throws Exception {
        return SnapServer.PATHS.get("/microblog/ordinary/publish")
                .handle(user, Map.of("content", content, "scopeId", scope))
                .getAsJsonObject("result").get("feedId").getAsString();
    }

    /**
     * Reads the static feedList, so it reflects whichever list the fragment loaded last. It throws
     * if that list is still null.
     */
    private static List<String> contents() {
        List<String> list = new ArrayList<>();
        for (FeedListVO feed : FeedListFragment.feedList) {
            list.add(feed.getContent());
        }
        return list;
    }

    /**
     * Selecting the last row and idling the main looper lays the list out with the end visible.
     * The fragment's scroll listener, read from the private mOnScrollListener field, is then told
     * the scroll went idle, as when a real fling ends, so the fragment can decide to load the next
     * page.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void feedsTabBrowsesAllFollowedAndFavouritesWithRefreshAndLoadMore() throws Exception {
        // Posting order sets age: stranger oldest, then "mine 1".."mine 12", then the friend
        // newest. Newest-first pages of 10 give friend, "mine 12".."mine 4" (indexes 0 to 9). The
        // next page gives "mine 3", "mine 2", "mine 1", "stranger post", making 14 in all.
        post("fl_stranger", "stranger post", "open");
        for (int i = 1; i <= 12; i++) {
            post("fl_me", "mine " + i, "self");
        }
        String friendPost = post("fl_friend", "friend post", "open");
        // fl_me follows only fl_friend and has exactly one favourite, the friend's post.
        SnapServer.FOLLOWS.put("fl_me", Set.of("fl_friend"));
        SnapServer.FAVORITES.put("fl_me", List.of(friendPost));
        ImSessionManager.getInstance().startSession("fl_me", "我", SnapServer.newToken("fl_me"));

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.tab_feeds).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tabs.findViewById(R.id.PullListFeed);
        // all: the newest page of 10, then the next page after the last one shown
        TestSupport.waitFor("the all feeds", () -> FeedListFragment.feedList != null && FeedListFragment.feedList.size() == 10);
        assertEquals("friend post", contents().get(0));
        assertEquals("mine 4", contents().get(9));
        scrollToEnd(list);
        TestSupport.waitFor("the next page", () -> FeedListFragment.feedList.size() > 10);
        assertEquals(List.of("mine 3", "mine 2", "mine 1", "stranger post"), contents().subList(10, 14));

        // followed: own and followed users' posts only; a short page ends loading more
        tabs.findViewById(R.id.headMidLayout).performClick();
        tabs.findViewById(R.id.focusFeedTxt).performClick();
        // The followed list has the friend's post plus 12 own posts, 13 in all. Its first page
        // therefore ends at "mine 4" just as the all list does, and the wait holds once the
        // switched list has loaded. The second page brings only 3 rows, fewer than 10, which ends
        // loading more.
        TestSupport.waitFor("the followed feeds", () -> "mine 4".equals(contents().get(FeedListFragment.feedList.size() - 1)));
        assertEquals("关注动态", ((TextView) tabs.findViewById(R.id.headMidTxt)).getText().toString());
        scrollToEnd(list);
        TestSupport.waitFor("the followed rest", () -> FeedListFragment.feedList.size() == 13);
        assertTrue(!contents().contains("stranger post"));
        assertEquals("已经加载全部", ((TextView) tabs.findViewById(R.id.listview_foot_more)).getText().toString());

        // pull to refresh: the first page again, and loading more works again after it
        list.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // A drag from y=5 down to y=700 in steps of 100, about 70 ms long, pulls the header far
        // enough to start a refresh. The refresh drops back to the first 10 rows and clears the
        // footer's "all loaded" text, so the next scroll to the end loads the remaining 3 again.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        for (int y = 100; y <= 700; y += 100) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y / 10, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 700, 0));
        TestSupport.waitFor("the refreshed feeds", () -> FeedListFragment.feedList.size() == 10);
        assertEquals("", ((TextView) tabs.findViewById(R.id.listview_foot_more)).getText().toString());
        scrollToEnd(list);
        TestSupport.waitFor("more after the refresh", () -> FeedListFragment.feedList.size() == 13);

        // favourites: the user's favourite posts, page 1
        tabs.findViewById(R.id.headMidLayout).performClick();
        tabs.findViewById(R.id.favoriteFeedTxt).performClick();
        TestSupport.waitFor("the favourites", () -> FeedListFragment.feedList.size() == 1);
        assertEquals("friend post", contents().get(0));
        // Subtracting header and footer rows from the adapter count leaves the data rows, which
        // must be just the one favourite.
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void favouritesPageOnAfterAFailedLoadMoreAndStartAtTheirFirstPageAgain() throws Exception {
        // 25 favourites "fav 1".."fav 25", then a newer non-favourite post. "not favourite"
        // therefore heads the all list, and "fav 25".."fav 16" fill the first favourites page.
        List<String> favourites = new ArrayList<>();
        for (int i = 1; i <= 25; i++) {
            favourites.add(post("fl_author", "fav " + i, "open"));
        }
        post("fl_author", "not favourite", "open");
        SnapServer.FAVORITES.put("fl_fan", favourites);
        String token = SnapServer.newToken("fl_fan");
        ImSessionManager.getInstance().startSession("fl_fan", "粉丝", token);
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.tab_feeds).performClick();
        TestSupport.waitFor("the all feeds", () -> FeedListFragment.feedList != null && FeedListFragment.feedList.size() == 10);
        ListView list = tabs.findViewById(R.id.PullListFeed);
        // Held as Object because it is only read through reflection for its private loading flag.
        Object fragment = tabs.getSupportFragmentManager().findFragmentById(R.id.tab_content);
        tabs.findViewById(R.id.headMidLayout).performClick();
        tabs.findViewById(R.id.favoriteFeedTxt).performClick();
        TestSupport.waitFor("the favourites", () -> "fav 25".equals(contents().get(0)));

        // a load-more refused (the session ran out), then asked again: the second page
        ImSessionManager.getInstance().startSession("fl_fan", "粉丝", "expired");
        scrollToEnd(list);
        // Waiting until the loading flag drops shows the refused attempt has finished. Only then
        // is the valid token restored, so the retry is a separate request.
        TestSupport.waitFor("the refusal", () -> !(boolean) ReflectionHelpers.getField(fragment, "loading"));
        ImSessionManager.getInstance().startSession("fl_fan", "粉丝", token);
        scrollToEnd(list);
        TestSupport.waitFor("the second page", () -> FeedListFragment.feedList.size() > 10);
        // Index 10 being "fav 15" proves the refused request did not advance the page. The retry
        // fetched the second page, not the third.
        assertEquals("fav 15", contents().get(10));

        // another list, then the favourites again from their first page
        tabs.findViewById(R.id.headMidLayout).performClick();
        tabs.findViewById(R.id.allFeedTxt).performClick();
        TestSupport.waitFor("the all feeds again", () -> "not favourite".equals(contents().get(0)));
        tabs.findViewById(R.id.headMidLayout).performClick();
        tabs.findViewById(R.id.favoriteFeedTxt).performClick();
        // After the list changes back, the favourites start from "fav 25" again, not where paging
        // had stopped.
        TestSupport.waitFor("the favourites again", () -> !"not favourite".equals(contents().get(0)));
        assertEquals("fav 25", contents().get(0));
    }
}

