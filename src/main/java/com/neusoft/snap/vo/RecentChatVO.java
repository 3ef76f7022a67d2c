/*
 * Holds one row of the recent-chats list. All eight values are fixed through the constructor and
 * read back through getters only.
 */
package com.neusoft.snap.vo;

/**
 * A recent chat: the other side and its name, the chat type, the last message as JSON and its
 * time, the unread count and whether the chat is pinned on top (and since when).
 */
public class RecentChatVO {
    private String targetId;
    private String type;
    private String name;
    private String content;
    private long time;
    private int unreadCount;
    /**
     * An int rather than a boolean; with topTime, a list can put pinned chats first in order of
     * topTime and then order the rest by time.
     */
    private int topFlag;
    private long topTime;

    public RecentChatVO(String targetId, String type, String name, String content, long time, int unreadCount,
                        int topFlag, long topTime) {
        this.targetId = targetId;
        this.type = type;
        this.name = name;
        this.content = content;
        this.time = time;
        this.unreadCount = unreadCount;
        this.topFlag = topFlag;
        this.topTime = topTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public long getTopTime() {
        return topTime;
    }
}
