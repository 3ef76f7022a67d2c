/*
 * Callback through which GroupSearcher returns one page of found groups, or failure text.
 */
package com.neusoft.snap.search.group;

import com.neusoft.snap.vo.TalkGroupVO;

import java.util.List;

/**
 * What a group search hands back.
 */
public interface GroupSearchContract {

    interface GroupSearchCallback {
        void onGroupsLoaded(List<TalkGroupVO> data);

        void onSearchFailed(String error);
    }
}
