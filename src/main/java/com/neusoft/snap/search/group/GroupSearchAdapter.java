/*
 * Supplies the text for each found group, and the action for a tap, to the rows of
 * SearchResultAdapter. The name and member count fill the row. A tap opens ChatActivity for that
 * group.
 */
package com.neusoft.snap.search.group;

import android.app.Activity;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.activities.im.ChatActivity;
import com.neusoft.snap.adapters.SearchResultAdapter;
import com.neusoft.snap.vo.TalkGroupVO;

/**
 * Found groups: name and member count; a tap opens the group's chat.
 */
public class GroupSearchAdapter extends SearchResultAdapter<TalkGroupVO> {

    /** The boolean picks a selection mode that no search here uses (they pass false). */
    public GroupSearchAdapter(Activity activity, boolean selectMode) {
        super(activity);
    }

    @Override
    protected String avatarOf(TalkGroupVO group) {
        // Returning null means no avatar URL is given for group rows.
        return null;
    }

    @Override
    protected String nameOf(TalkGroupVO group) {
        return group.getGroupName();
    }

    @Override
    protected String detailOf(TalkGroupVO group) {
        // Fills the chats_group_members format string with the member count.
        return activity.getString(R.string.chats_group_members, group.getMemberCount());
    }

    @Override
    protected void open(TalkGroupVO group) {
        // The "group" argument opens the chat as a group chat, keyed by the group id.
        ChatActivity.start(activity, group.getGroupId(), group.getGroupName(), "group");
    }
}
