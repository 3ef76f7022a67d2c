/*
 * Data bean that Gson fills from IM frames and that MessageManager builds for outgoing messages.
 * The sender, the recipient and the chat type together decide, through
 * ImMessageManager.getTargetId, which chat a message belongs to. ImMessageManager.saveMessage sets
 * newMsgCtr to the chat's unread count before the message is broadcast. compareTo looks at time
 * alone, so messages with equal times compare as equal and a stable sort keeps their earlier
 * order. isAtMe reads the current user from ImSessionManager on every call.
 */
package com.neusoft.nmaf.im.beans;

import com.neusoft.nmaf.im.ImSessionManager;

import java.io.Serializable;
import java.util.List;

/**
 * A message as the IM server sends it, and a recent chat built from one: who sent it to whom, of
 * which chat type ("user" or "group"), when, and its content. An answer of the server carries its
 * list of messages in datas. Sorted, the oldest comes first.
 */
public class ReceivedMessageBodyBean implements Serializable, Comparable<ReceivedMessageBodyBean> {
    private String id;
    private String userId;
    private String name;
    private String avatar;
    /**
     * The chat type picks both the target in ImMessageManager.getTargetId and the event type when
     * a message is received.
     */
    private String type;
    private String sender;
    private String senderName;
    private String recipient;
    private String recipientName;
    /**
     * Milliseconds since the epoch when MessageManager builds the message
     * (System.currentTimeMillis). It is the only key compareTo uses.
     */
    private long time;
    /**
     * Written by ImMessageManager.saveMessage from the store after the message is saved, and
     * carried to the screens with the message.
     */
    private int newMsgCtr;
    private int localMsgStatus;
    private int topFlag;
    private long topTime;
    private String discussionGroupId;
    private String discussionGroupName;
    private String creatorId;
    private String securityFlag;
    /**
     * Ids of the users the message refers to. Null means none, which isAtMe treats as false.
     */
    private List<String> referUserIdList;
    private ReceivedMessageBean message;
    private List<ReceivedMessageBodyBean> datas;

    /** True when the message names the current user among the users it refers to. */
    public boolean isAtMe() {
        // With no session, getUserId gives null, so the list matches only if it holds a null
        // entry.
        return referUserIdList != null && referUserIdList.contains(ImSessionManager.getInstance().getUserId());
    }

    @Override
    public int compareTo(ReceivedMessageBodyBean other) {
        // Long.compare avoids the overflow that subtracting two long times and casting the result
        // to int could give.
        return Long.compare(time, other.time);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getRecipient() {
        return recipient;
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getNewMsgCtr() {
        return newMsgCtr;
    }

    public void setNewMsgCtr(int newMsgCtr) {
        this.newMsgCtr = newMsgCtr;
    }

    public int getLocalMsgStatus() {
        return localMsgStatus;
    }

    public void setLocalMsgStatus(int localMsgStatus) {
        this.localMsgStatus = localMsgStatus;
    }

    public int getTopFlag() {
        return topFlag;
    }

    public void setTopFlag(int topFlag) {
        this.topFlag = topFlag;
    }

    public long getTopTime() {
        return topTime;
    }

    public void setTopTime(long topTime) {
        this.topTime = topTime;
    }

    public String getDiscussionGroupId() {
        return discussionGroupId;
    }

    public void setDiscussionGroupId(String discussionGroupId) {
        this.discussionGroupId = discussionGroupId;
    }

    public String getDiscussionGroupName() {
        return discussionGroupName;
    }

    public void setDiscussionGroupName(String discussionGroupName) {
        this.discussionGroupName = discussionGroupName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getSecurityFlag() {
        return securityFlag;
    }

    public void setSecurityFlag(String securityFlag) {
        this.securityFlag = securityFlag;
    }

    public List<String> getReferUserIdList() {
        return referUserIdList;
    }

    public void setReferUserIdList(List<String> referUserIdList) {
        this.referUserIdList = referUserIdList;
    }

    public ReceivedMessageBean getMessage() {
        return message;
    }

    public void setMessage(ReceivedMessageBean message) {
        this.message = message;
    }

    public List<ReceivedMessageBodyBean> getDatas() {
        return datas;
    }

    public void setDatas(List<ReceivedMessageBodyBean> datas) {
        this.datas = datas;
    }
}
