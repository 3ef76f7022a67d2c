package com.neusoft.snap.onlinedisk.base;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.onlinedisk.util.FileSorter;

/**
 * A screen of the online disk: the folder it shows and whose disk it is, and its presenter,
 * attached from onCreate until onDestroy.
 */
public abstract class BaseOnlineDiskActivity extends NmafFragmentActivity implements BaseView {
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
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = initPresenter();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.cancel();
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public void displayLoading(boolean showProgress) {
        if (showProgress) {
            showLoading();
        }
    }

    @Override
    public void hideLoadingState(boolean showProgress) {
        if (showProgress) {
            hideLoading();
        }
    }
}
