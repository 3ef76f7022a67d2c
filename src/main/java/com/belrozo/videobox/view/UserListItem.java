/*
 * Pairs a user id and name with one UserItemState that lives as long as the row.
 */
package com.belrozo.videobox.view;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;

/** A row of the in-meeting user list, with its cached state. */
public class UserListItem {
    public long userId;
    public String name;
    private final UserItemState itemState = new UserItemState();

    public UserListItem(long userId, String name) {
        this.userId = userId;
        this.name = name;
    }

    /**
     * Looked up live on each call instead of from the cached state; 0 when the user is no longer
     * in the meeting.
     */
    public long getRaiseHandTime() {
        CmmUser user = ConfMgr.getInstance().getUserById(userId);
        return user == null ? 0 : user.getRaiseHandTime();
    }

    /**
     * Returns the same mutable object every time, so changes made through it stay with this row.
     */
    public UserItemState getItemState() {
        return itemState;
    }
}
