/*
 * Holds the state every online-disk screen shares: the folder shown, whose disk and chat it is,
 * the users involved and the next sort order. The presenter comes from the subclass's
 * initPresenter and is kept in mPresenter.
 */
package com.neusoft.snap.onlinedisk.base;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.snap.base.SnapBaseMvpActivity;
import com.neusoft.snap.onlinedisk.util.FileSorter;

/**
 * A screen of the online disk: the folder it shows and whose disk it is, and its presenter
 * (initPresenter/mPresenter: the disk's names of SnapBaseMvpActivity's createPresenter/presenter).
 */
public abstract class BaseOnlineDiskActivity extends SnapBaseMvpActivity {
    protected String mCurrentPathId;
    protected String mCurrentPathName;
    protected String onlineDiskType;
    protected String chatType;
    protected String groupId;
    protected String creatorId;
    protected String currentUserId;
    protected String targetUserId;
    /** The order the next sort applies. */
    protected String sortType = FileSorter.SORT_BY_NAME;
    protected BasePresenter mPresenter;

    public abstract BasePresenter initPresenter();

    @Override
    public BasePresenter createPresenter() {
        return initPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set only after super.onCreate returns, so a subclass can read mPresenter only after its
        // own call to super.onCreate.
        mPresenter = presenter;
    }
}
