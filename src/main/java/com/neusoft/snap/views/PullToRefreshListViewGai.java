package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

/**
 * A ListView that refreshes when pulled down from its top: past the threshold and released, it
 * shows "refreshing" and calls the listener until onRefreshComplete.
 */
public class PullToRefreshListViewGai extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView refreshHeader;
    private final int threshold;
    private OnRefreshListener onRefreshListener;
    private float startY = -1;
    private boolean refreshing;

    public PullToRefreshListViewGai(Context context, AttributeSet attrs) {
        super(context, attrs);
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setPadding(0, threshold / 4, 0, threshold / 4);
        refreshHeader.setVisibility(View.GONE);
        addHeaderView(refreshHeader, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
        refreshHeader.setVisibility(View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = getFirstVisiblePosition() == 0 && !refreshing ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY >= 0 && ev.getY() - startY > 0) {
                    refreshHeader.setVisibility(View.VISIBLE);
                    refreshHeader.setText(ev.getY() - startY > threshold ? R.string.pull_release_to_refresh : R.string.pull_to_refresh);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (startY >= 0 && ev.getY() - startY > threshold && ev.getAction() == MotionEvent.ACTION_UP) {
                    refreshing = true;
                    refreshHeader.setText(R.string.pull_refreshing);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else if (!refreshing) {
                    refreshHeader.setVisibility(View.GONE);
                }
                startY = -1;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
