/*
 * Maps the pull-to-refresh calls that screens make onto SwipeRefreshLayout. setPtrHandler turns
 * one handler into both the layout's refresh listener and its scroll-up check. refreshComplete
 * stops the spinner, and setRefreshOptions passes its two flags on to their setters.
 */
package com.neusoft.snap.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down to refresh over one content view, on androidx's SwipeRefreshLayout: the PtrHandler
 * says when a pull may start and runs the refresh; refreshComplete ends it. SwipeRefreshLayout's
 * spinner stands for the header, and its own pull feel for the resistance, ratio and durations.
 */
public class PtrFrameLayout extends SwipeRefreshLayout {

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPtrHandler(final PtrHandler handler) {
        // SwipeRefreshLayout calls this once a pull passes its trigger distance. The handler
        // starts its loading here and must later call refreshComplete, or the spinner keeps
        // turning.
        setOnRefreshListener(() -> handler.onRefreshBegin(this));
        // SwipeRefreshLayout asks whether the child can still scroll up, and an answer of true
        // blocks the pull, so the handler's yes is inverted. The header is passed as null.
        setOnChildScrollUpCallback((parent, child) -> !handler.checkCanDoRefresh(this, child, null));
    }

    public void refreshComplete() {
        // Hides the spinner and leaves the refreshing state, whether the refresh began from a pull
        // or from setRefreshing(true).
        setRefreshing(false);
    }

    public void setHeaderView(View header) {
    }

    public void addPtrUIHandler(PtrHeaderView header) {
    }

    public void setRefreshOptions(boolean pullToRefresh, boolean keepHeader) {
        setPullToRefresh(pullToRefresh);
        setKeepHeaderWhenRefresh(keepHeader);
    }

    public void setResistance(float resistance) {
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
    }

    public void setDurationToClose(int millis) {
    }

    public void setDurationToCloseHeader(int millis) {
    }

    public void setPullToRefresh(boolean pullToRefresh) {
    }

    public void setKeepHeaderWhenRefresh(boolean keepHeader) {
    }
}
