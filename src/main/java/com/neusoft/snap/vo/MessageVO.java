/*
 * Holds one row of stored chat history. Every field is fixed in the constructor except
 * recordState, which setRecordState changes. This lets a message be marked once its file is opened
 * without building a new object.
 */
package com.neusoft.snap.vo;

/**
 * A stored message: its chat (bothId = target id + chat type), id, time, whether its file was
 * opened (recordState 1) and the message itself as JSON.
 */
public class MessageVO {
    private String mid;
    /**
     * Because this key joins the target and the chat type, a single chat and a group chat that
     * share one target id still get different keys; group a conversation's rows by this field
     * rather than by targetId alone.
     */
    private String bothId;
    private String targetId;
    private String type;
    private long time;
    /**
     * The only mutable field; setRecordState writes 1 once the message's file has been opened.
     */
    private int recordState;
    private String content;

    public MessageVO(String mid, String bothId, String targetId, String type, long time, int recordState, String content) {
        this.mid = mid;
        this.bothId = bothId;
        this.targetId = targetId;
        this.type = type;
        this.time = time;
        this.recordState = recordState;
        this.content = content;
    }

    public String getMid() {
        return mid;
    }

    public String getBothId() {
        return bothId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public int getRecordState() {
        return recordState;
    }

    public void setRecordState(int recordState) {
        this.recordState = recordState;
    }

    public String getContent() {
        return content;
    }
}
