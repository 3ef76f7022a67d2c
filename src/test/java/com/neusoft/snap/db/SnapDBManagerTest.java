/*
 * Tests SnapDBManager's queries over messages saved through ImMessageManager for session user li:
 * 20-row paging from newest to oldest, a literal text search, and the recent-chat list with unread
 * counts and pinning. The @Before opens li's session before each test and takes the manager for
 * the application.
 */
package com.neusoft.snap.db;

import static org.junit.Assert.assertEquals;

import com.neusoft.nmaf.im.ImMessageManager;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(SnapTestRunner.class)
public class SnapDBManagerTest {
    private SnapDBManager db;

    @Before
    public void session() {
        ImSessionManager.getInstance().startSession("li", "李", "t");
        db = SnapDBManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * The message is created with li as its other party, and its sender fields are then
     * overwritten so that it reads as received from from at time.
     */
    private static ReceivedMessageBodyBean incoming(String from, String text, long time) {
        ReceivedMessageBodyBean message = MessageManager.getInstance().createMessage("li", "李", "user", text);
        message.setSender(from);
        message.setSenderName(from);
        message.setTime(time);
        return message;
    }

    @Test
    public void messagesComeBackTwentyAPageNewestFirst() {
        // Saves 25 messages from wang with times 1000 through 25000. The last argument is false,
        // so none of them reaches the recent-chat list, as the final assertion shows.
        for (int i = 1; i <= 25; i++) {
            ImMessageManager.getInstance().saveMessage(incoming("wang", "消息" + i, i * 1000L), "user", false);
        }
        // Offset 0 returns the newest page: 20 rows from 25000 down to 6000. Passing 6000 as the
        // next offset returns the five older rows, 5000 down to 1000.
        List<MessageVO> page = db.queryMessages("wang", "user", 0);
        assertEquals(20, page.size());
        assertEquals(25000L, page.get(0).getTime());
        List<MessageVO> older = db.queryMessages("wang", "user", page.get(19).getTime());
        assertEquals(5, older.size());
        assertEquals(5000L, older.get(0).getTime());
        // Nothing was saved for zhao, so the answer is an empty list rather than null.
        assertEquals(0, db.queryMessages("zhao", "user", 0).size());
        assertEquals(0, db.queryRecentChats().size());
    }

    @Test
    public void searchTakesTheWordsLiterally() {
        // Only the first text contains a literal %. A count of 1 shows the % is not treated as a
        // wildcard that would also match 完成100了.
        ImMessageManager.getInstance().saveMessage(incoming("wang", "完成100%了", 1), "user", false);
        ImMessageManager.getInstance().saveMessage(incoming("wang", "完成100了", 2), "user", false);
        List<MessageVO> found = db.searchMessages("100%");
        assertEquals(1, found.size());
        // The message is addressed by its bothId and mid, and afterwards its record state reads 1.
        db.updateRecordState(found.get(0).getBothId(), found.get(0).getMid());
        assertEquals(1, db.searchMessages("100%").get(0).getRecordState());
    }

    @Test
    public void recentChatsCountUnreadAndKeepPinnedOnTop() {
        // Saved with true, so they enter recent chats: two unread from wang, one from zhao, then
        // li's own reply to wang at 4000.
        ImMessageManager.getInstance().saveMessage(incoming("wang", "一", 1000), "user", true);
        ImMessageManager.getInstance().saveMessage(incoming("wang", "二", 2000), "user", true);
        ImMessageManager.getInstance().saveMessage(incoming("zhao", "三", 3000), "user", true);
        MessageManager manager = MessageManager.getInstance();
        ReceivedMessageBodyBean mine = manager.createMessage("wang", "王", "user", "好的");
        mine.setTime(4000);
        ImMessageManager.getInstance().saveMessage(mine, "user", true);

        // wang comes first with the latest time, 4000. Its unread count stays 2 because li's own
        // reply is not counted, and its name 王 is taken from the reply's target name.
        List<RecentChatVO> chats = db.queryRecentChats();
        assertEquals("wang", chats.get(0).getTargetId());
        assertEquals(2, chats.get(0).getUnreadCount());
        assertEquals("王", chats.get(0).getName());
        assertEquals(4000L, chats.get(0).getTime());

        // Pinning zhao with flag 1 at 5000 moves it above wang, although its last message is
        // older.
        db.updateTopFlag("zhao", "user", 1, 5000);
        chats = db.queryRecentChats();
        assertEquals("zhao", chats.get(0).getTargetId());
        assertEquals(1, chats.get(0).getTopFlag());
    }
}
