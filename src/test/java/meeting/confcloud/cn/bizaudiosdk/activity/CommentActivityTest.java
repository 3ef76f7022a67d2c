/*
 * Robolectric tests of CommentActivity against the in-memory backend, which pages comments twenty
 * at a time with page 1 holding the oldest. Each test reserves a meeting, appends comments
 * straight into the backend's conference object and opens the screen with the number as the extra
 * "MeetingNo". The screen fills its list asynchronously, so the tests wait on row counts or
 * toasts. Scrolling to the last row is what asks the screen for another page.
 */
package meeting.confcloud.cn.bizaudiosdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.neusoft.snap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import backend.ConferenceServer;
import backend.SnapServer;
import meeting.confcloud.cn.bizaudiosdk.MeetingSupport;
import meeting.confcloud.cn.bizaudiosdk.R;
import meeting.confcloud.cn.bizaudiosdk.view.SwipeRefreshView;

@RunWith(SnapTestRunner.class)
public class CommentActivityTest {

    /** A meeting with that many comments from its audience; a webinar pages from its last page. */
    private static String meetingWithComments(int count, boolean webinar) throws Exception {
        SnapServer.start();
        String number = MeetingSupport.meeting("host", 0, 60);
        JsonObject conf = ConferenceServer.byNumber(number);
        JsonArray comments = ConferenceServer.comments(conf);
        for (int i = 1; i <= count; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("username", "观众" + i);
            c.addProperty("message", "评论" + i);
            // i % 50 keeps the minute at 59 or below: i = 1 gives 09:11 and i = 45 gives 09:55.
            c.addProperty("dateformart", "10 09:" + (10 + i % 50));
            comments.add(c);
        }
        if (webinar) {
            // Only the presence of the "webinar" key matters here, because the backend's count
            // answer sets iswebinar from it.
            conf.add("webinar", new JsonObject());
        }
        return number;
    }

    private static CommentActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("MeetingNo", number);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        // Idling the main looper for 100 ms lets the main-thread work queued by the scroll run
        // before the caller starts waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void webinarCommentsLoadFromTheLastPagesThenMoreAndRefresh() throws Exception {
        CommentActivity screen = open(meetingWithComments(45, true));
        ListView list = screen.findViewById(R.id.listView);
        // 45 comments make page 1 hold comments 1–20, page 2 hold 21–40 and page 3 hold 41–45. A
        // webinar screen starts with pages 3 and 2, which is 5 + 20 = 25 rows, and its first row
        // is comment 41.
        TestSupport.waitFor("two pages", () -> list.getCount() == 25);
        assertEquals("评论41", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView5)).getText());
        scrollToEnd(list);
        // Scrolling to the end loads the remaining page 1, bringing the list to 45 rows.
        TestSupport.waitFor("the first page", () -> list.getCount() == 45);

        SwipeRefreshView refresh = screen.findViewById(R.id.srl);
        refresh.setRefreshing(true);
        // The refresh listener is read from SwipeRefreshLayout's private mListener and called
        // directly, in place of a pull gesture.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        // After a refresh the list holds only the last two pages again, 25 rows, and the indicator
        // must be off.
        TestSupport.waitFor("the refreshed pages", () -> list.getCount() == 25 && !refresh.isRefreshing());
    }

    @Test
    public void meetingCommentsPageUpFromTheFirstUntilNoMore() throws Exception {
        CommentActivity screen = open(meetingWithComments(25, false));
        ListView list = screen.findViewById(R.id.listView);
        // A plain meeting starts from page 1, so 20 of the 25 comments show first and the second
        // page adds the other 5.
        TestSupport.waitFor("the first page", () -> list.getCount() == 20);
        scrollToEnd(list);
        TestSupport.waitFor("the second page", () -> list.getCount() == 25);
        scrollToEnd(list);
        // A third scroll finds page 3 empty, so the screen toasts that there is no more and the
        // count stays at 25.
        TestSupport.waitFor("the end", () -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, list.getCount());

        // With zero comments the screen answers with a toast instead of rows.
        open(meetingWithComments(0, false));
        TestSupport.waitFor("no comments", () -> "暂无评论".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aFailedCountStopsTheRefreshIndicator() throws Exception {
        String number = meetingWithComments(3, false);
        // Map.put returns the handler it replaces. That handler is kept in count and put back in
        // finally, so later tests get the working count path.
        SnapServer.Handler count = SnapServer.PATHS.put("/webinar/comments/count", (u, p) -> {
            throw new IllegalStateException("server down");
        });
        try {
            SwipeRefreshView refresh = open(number).findViewById(R.id.srl);
            TestSupport.waitFor("the failure", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Once the error dialog has shown, the swipe indicator must already be off.
            assertFalse(refresh.isRefreshing());
        } finally {
            SnapServer.PATHS.put("/webinar/comments/count", count);
        }
    }
}
