/*
 * PtrFrameLayout asks checkCanDoRefresh at each pull and calls onRefreshBegin once a pull
 * triggers, passing itself so the handler can later call refreshComplete on it.
 */
package com.neusoft.snap.views.ptr;

import android.view.View;

/**
 * What a pull-down of a PtrFrameLayout does: whether it may start, and the refresh it starts.
 */
public interface PtrHandler {
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
