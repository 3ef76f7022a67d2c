/*
 * Ties a presenter to the activity's lifecycle: subclasses return it from createPresenter, which
 * runs in onCreate after super, and onDestroy cancels and detaches it before super. The loading
 * hooks from BaseView act only when showProgress is true, so a presenter can run a request without
 * showing the loading state.
 */
package com.neusoft.snap.base;

import android.os.Bundle;

import com.neusoft.androidlib.mvp.BasePresenter;
import com.neusoft.androidlib.mvp.BaseView;
import com.neusoft.nmaf.base.NmafFragmentActivity;

/**
 * A screen with a presenter: made in onCreate, attached to the screen until onDestroy, when it
 * is cancelled.
 */
public abstract class SnapBaseMvpActivity extends NmafFragmentActivity implements BaseView {
    protected BasePresenter presenter;

    public abstract BasePresenter createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must not return null; onCreate and onDestroy both use the presenter without a check.
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // Cancel runs while the view is still attached; detach follows it.
        presenter.cancel();
        presenter.detachView();
        super.onDestroy();
    }

    public void back() {
        finish();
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
