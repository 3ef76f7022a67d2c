/*
 * Keeps chat messages and the recent-chat list in one SQLite database, opened through a single
 * shared helper. saveMessage, updateMessage and updateRecordState write message rows.
 * queryMessages pages through them, queryMessage finds one by id and searchMessages searches by
 * text, and all three go through messages to build MessageVO objects. saveRecentChat, clearUnread
 * and updateTopFlag keep one recent_chat row per chat, which queryRecentChats and getUnreadCount
 * read. Throughout, a chat is keyed by the pair of targetId and type.
 */
package com.neusoft.snap.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.vo.MessageVO;
import com.neusoft.snap.vo.RecentChatVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store (SQLite): the messages of every chat and the recent chats.
 */
public class SnapDBManager extends SQLiteOpenHelper {
    public static final int PAGE_SIZE = 20;
    private static final Gson GSON = new Gson();
    private static SnapDBManager instance;
    private final Context appContext;

    /**
     * Keeps the application context rather than the caller's, and builds a new helper whenever the
     * stored one holds a different application context object; synchronized, so two threads never
     * both build one.
     */
    public static synchronized SnapDBManager getInstance(Context context) {
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            instance = new SnapDBManager(context.getApplicationContext());
        }
        return instance;
    }

    private SnapDBManager(Context context) {
        // Opens snap.db at schema version 1 with the default cursor factory.
        super(context, "snap.db", null, 1);
        appContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // mid is the key, so saving the same message again replaces its row. both_id holds
        // targetId and type joined into one string, and the index on (both_id, time) serves both
        // the filter and the time order of queryMessages.
        db.execSQL("CREATE TABLE message (mid TEXT PRIMARY KEY, both_id TEXT NOT NULL, target_id TEXT,"
                + " type TEXT, time INTEGER, record_state INTEGER DEFAULT 0, text TEXT, content TEXT)");
        db.execSQL("CREATE INDEX message_chat ON message (both_id, time)");
        // One row per chat, keyed by the pair (target_id, type); unread, top_flag and top_time
        // start at 0.
        db.execSQL("CREATE TABLE recent_chat (target_id TEXT NOT NULL, type TEXT NOT NULL, name TEXT,"
                + " content TEXT, time INTEGER, unread INTEGER DEFAULT 0, top_flag INTEGER DEFAULT 0,"
                + " top_time INTEGER DEFAULT 0, PRIMARY KEY (target_id, type))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a message of the chat with targetId; a message stored before is replaced. */
    public void saveMessage(String targetId, String type, ReceivedMessageBodyBean message) {
        ContentValues values = new ContentValues();
        values.put("mid", message.getId());
        // Joined with no separator: targetId "u1" with type "2" gives "u12". queryMessages builds
        // the key the same way, and callers of updateRecordState must pass it the same way.
        values.put("both_id", targetId + type);
        values.put("target_id", targetId);
        values.put("type", type);
        values.put("time", message.getTime());
        // The plain text that searchMessages matches against; it is null when the body has no
        // message.
        values.put("text", message.getMessage() == null ? null : message.getMessage().getMsg());
        values.put("content", GSON.toJson(message));
        // A replace removes the old row and inserts a new one, so a message saved again has
        // record_state back at its default of 0.
        getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Writes a message again, as JSON, under its id. */
    public void updateMessage(String jsonMessage, String mid) {
        // Only content changes here; text and time stay as saveMessage wrote them, so
        // searchMessages and the page order still use the first values.
        ContentValues values = new ContentValues();
        values.put("content", jsonMessage);
        getWritableDatabase().update("message", values, "mid = ?", new String[]{mid});
    }

    /**
     * Sets record_state to 1; both the chat key and mid must match, so an id that belongs to
     * another chat changes no row.
     */
    public void updateRecordState(String bothId, String mid) {
        ContentValues values = new ContentValues();
        values.put("record_state", 1);
        getWritableDatabase().update("message", values, "both_id = ? AND mid = ?", new String[]{bothId, mid});
    }

    /** The newest 20 messages of a chat older than beforeTime (0: the newest 20), newest first. */
    public List<MessageVO> queryMessages(String targetId, String type, long beforeTime) {
        // Zero or a negative time means no upper bound. For example, the first call passes 0 and
        // gets the newest 20; passing the time of the oldest message returned then gives the 20
        // before it.
        long before = beforeTime > 0 ? beforeTime : Long.MAX_VALUE;
        return messages(getReadableDatabase().query("message", null, "both_id = ? AND time < ?",
                new String[]{targetId + type, String.valueOf(before)}, null, null, "time DESC", String.valueOf(PAGE_SIZE)));
    }

    /** The stored message of that id, or null. */
    public MessageVO queryMessage(String mid) {
        List<MessageVO> found = messages(getReadableDatabase().query("message", null, "mid = ?", new String[]{mid}, null, null, null));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The messages whose text holds the given words, newest first. */
    public List<MessageVO> searchMessages(String words) {
        // The backslash is escaped first so that the escapes added next for % and _ are not
        // doubled: a typed 50% becomes the pattern %50\%% and matches a literal percent sign. The
        // search covers every chat, and SQLite's LIKE ignores ASCII case.
        return messages(getReadableDatabase().query("message", null, "text LIKE ? ESCAPE '\\'",
                new String[]{"%" + words.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%"},
                null, null, "time DESC"));
    }

    /**
     * Turns every row into a MessageVO and closes the cursor even when reading fails; the text
     * column is not carried over.
     */
    private static List<MessageVO> messages(Cursor cursor) {
        List<MessageVO> list = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                list.add(new MessageVO(cursor.getString(cursor.getColumnIndexOrThrow("mid")),
                        cursor.getString(cursor.getColumnIndexOrThrow("both_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("target_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("record_state")),
                        cursor.getString(cursor.getColumnIndexOrThrow("content"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Makes a message the last one of a recent chat, the chat made if new; an unread message
     * adds one to its unread count.
     */
    public void saveRecentChat(String targetId, String type, String name, ReceivedMessageBodyBean message, boolean unread) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("content", GSON.toJson(message));
            values.put("time", message.getTime());
            String[] key = {targetId, type};
            // The update touches only name, content and time, so an existing chat keeps its unread
            // count and its pin. When no row matched, the same values gain the key and are
            // inserted, all inside one transaction.
            if (db.update("recent_chat", values, "target_id = ? AND type = ?", key) == 0) {
                values.put("target_id", targetId);
                values.put("type", type);
                db.insert("recent_chat", null, values);
            }
            // Runs after the insert, so a new chat goes from its default of 0 to 1 unread, and an
            // existing one at 3 goes to 4.
            if (unread) {
                db.execSQL("UPDATE recent_chat SET unread = unread + 1 WHERE target_id = ? AND type = ?", key);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The recent chats, the pinned ones first, then the newest. */
    public List<RecentChatVO> queryRecentChats() {
        List<RecentChatVO> list = new ArrayList<>();
        // Among rows with the same top_flag, top_time decides before time, so a chat whose
        // top_time was set by updateTopFlag sorts ahead of one still at 0, even if its last
        // message is older.
        Cursor cursor = getReadableDatabase().query("recent_chat", null, null, null, null, null,
                "top_flag DESC, top_time DESC, time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(new RecentChatVO(cursor.getString(cursor.getColumnIndexOrThrow("target_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")),
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("content")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("time")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("unread")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("top_flag")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("top_time"))));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The unread count of a recent chat (0 when there is no such chat). */
    public int getUnreadCount(String targetId, String type) {
        Cursor cursor = getReadableDatabase().query("recent_chat", new String[]{"unread"},
                "target_id = ? AND type = ?", new String[]{targetId, type}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /** Every message of a recent chat is read: its unread count goes to 0. */
    public void clearUnread(String targetId, String type) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("recent_chat", values, "target_id = ? AND type = ?", new String[]{targetId, type});
    }

    /**
     * Sets a chat's top_flag and top_time; userId is matched against target_id, and no row is
     * created for a chat that has none.
     */
    public void updateTopFlag(String userId, String type, int flag, long time) {
        ContentValues values = new ContentValues();
        values.put("top_flag", flag);
        values.put("top_time", time);
        getWritableDatabase().update("recent_chat", values, "target_id = ? AND type = ?", new String[]{userId, type});
    }
}
