/*
 * Immutable and Serializable, so a group can be put into an Intent extra and read on another
 * screen. memberCount is the count at the time the object was built and does not follow later
 * joins or leaves.
 */
package com.neusoft.snap.vo;

import java.io.Serializable;

/**
 * A chat group: its id, name and how many members it has.
 */
public class TalkGroupVO implements Serializable {
    private final String groupId;
    private final String groupName;
    private final int memberCount;

    public TalkGroupVO(String groupId, String groupName, int memberCount) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.memberCount = memberCount;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getMemberCount() {
        return memberCount;
    }
}
