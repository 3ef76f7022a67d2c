/*
 * Works on the recent-chat map held by RecentChatListFragment, keyed by the target id followed by
 * the chat type. It counts unread messages and orders the entries for display. It also clears a
 * chat's unread count in both the map and the database, then refreshes the list.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.RecentChatListFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The recent chats list: its order, its unread count and marking a chat read.
 */
public class ChatListUtils {

    /** The unread messages of all recent chats. */
    public static Integer getUnreadCount(ConcurrentHashMap<String, ReceivedMessageBodyBean> chats) {
        int count = 0;
        // A null map counts as no unread messages.
        if (chats != null) {
            for (ReceivedMessageBodyBean chat : chats.values()) {
                count += chat.getNewMsgCtr();
            }
        }
        return count;
    }

    /** The chats in display order: the pinned ones first (latest pinned first), then the newest. */
    public static List<Map.Entry<String, ReceivedMessageBodyBean>> sortEntries(
            ConcurrentHashMap<String, ReceivedMessageBodyBean> chats) {
        // Sorting a copy leaves the map untouched, and callers get a new list each time.
        List<Map.Entry<String, ReceivedMessageBodyBean>> entries = new ArrayList<>(chats.entrySet());
        Collections.sort(entries, (a, b) -> {
            ReceivedMessageBodyBean x = a.getValue();
            ReceivedMessageBodyBean y = b.getValue();
            // A higher top flag comes first. Among pinned chats the later top time wins; otherwise
            // the newer message wins. For example, pinned A (top 200), pinned B (top 100) and
            // unpinned C (time 999) sort as A, B, C.
            if (x.getTopFlag() != y.getTopFlag()) {
                return Integer.compare(y.getTopFlag(), x.getTopFlag());
            }
            if (x.getTopFlag() > 0 && x.getTopTime() != y.getTopTime()) {
                return Long.compare(y.getTopTime(), x.getTopTime());
            }
            return Long.compare(y.getTime(), x.getTime());
        });
        return entries;
    }

    /** Every message of the chat is read (the list's "mark read"). */
    public static void markAllRead(String targetId, String type) {
        markAsRead(targetId, type);
    }

    /** The chat was opened: its unread count goes to 0 in the list and in the store. */
    public static void markAsRead(String targetId, String type) {
        ConcurrentHashMap<String, ReceivedMessageBodyBean> chats = RecentChatListFragment.getRecentChatMap();
        // The key joins the target id and the type; a chat missing from the map, or no map at all,
        // still has its stored count cleared.
        ReceivedMessageBodyBean chat = chats == null ? null : chats.get(targetId + type);
        if (chat != null) {
            chat.setNewMsgCtr(0);
        }
        SnapDBManager.getInstance(SnapApplication.getAppContext()).clearUnread(targetId, type);
        RecentChatListFragment.refreshIfVisible();
    }
}
