/*
 * Tracks a pull through four states. DONE is at rest, PULL is a drag shorter than the header's
 * full height, and RELEASE is a drag past it. REFRESHING comes from lifting the finger in RELEASE
 * and holds until onRefreshComplete. dispatchTouchEvent sees every touch before the list scrolls,
 * notes where a drag at the top began, and grows the header to half the drag distance. setState
 * sets the header's text and height together.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

/**
 * A list that refreshes when pulled down from its top: a header grows with the pull, a pull past
 * its full height and a release start the refresh listener, onRefreshComplete closes the header.
 * The owner forwards its scroll events (onScroll, onScrollStateChanged) so the list knows when
 * it is at its top.
 */
public class PullToRefreshListViewGai extends ListView {
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * DONE is also the state after onRefreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final TextView header;
    private final int headerHeight;
    private OnRefreshListener refreshListener;
    private int firstVisibleItem;
    private int state = DONE;
    /**
     * -1 means no pull is being tracked; otherwise it holds the y where the pull began.
     */
    private float startY = -1;

    public PullToRefreshListViewGai(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 56 dp in pixels, e.g. 168 px at density 3. It is both the open header's height and the
        // pull needed to reach RELEASE.
        headerHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        // 1px high at rest: a header of no height is never laid out at the top, so the top would not count
        header.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        // Added in the constructor, so the header is position 0. That is why firstVisibleItem == 0
        // means the list is at its top.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Once the list starts scrolling, the start point is dropped, so the pull is measured
        // afresh from where the list reaches its top again.
        if (scrollState != OnScrollListener.SCROLL_STATE_IDLE && state != REFRESHING) {
            startY = -1;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch that begins away from the top is not a pull yet.
                startY = firstVisibleItem == 0 ? event.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 && firstVisibleItem == 0) {
                    startY = event.getY(); // the drag has brought the list to its top
                }
                if (startY >= 0 && state != REFRESHING) {
                    // Half the finger's travel and never negative: a 300 px drag pulls 150.
                    int pulled = (int) Math.max(0, (event.getY() - startY) / 2);
                    // e.g. with headerHeight 168, a 150 px pull is PULL at height 150 and a 200 px
                    // pull is RELEASE. A 0 pull is DONE at height 1, so the header never drops
                    // below one pixel.
                    setState(pulled >= headerHeight ? RELEASE : pulled > 0 ? PULL : DONE, Math.max(1, pulled));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real lift in RELEASE starts a refresh; a cancel falls back to DONE.
                if (state == RELEASE && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // The header stays at full height until onRefreshComplete.
                    setState(REFRESHING, headerHeight);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state != REFRESHING) {
                    // A release short of the threshold closes the header; an ongoing refresh is
                    // left alone.
                    setState(DONE, 1);
                }
                startY = -1;
                break;
            default:
                break;
        }
        // Touches always go on to the list, so it scrolls as usual while the header grows.
        return super.dispatchTouchEvent(event);
    }

    /** Closes the header after a refresh (or a load) has finished. */
    public void onRefreshComplete() {
        // Works from any state and shrinks the header back to 1 px.
        setState(DONE, 1);
    }

    private void setState(int newState, int height) {
        state = newState;
        // DONE and PULL share the pull text.
        header.setText(newState == RELEASE ? R.string.feed_refresh_release
                : newState == REFRESHING ? R.string.feed_refreshing : R.string.feed_refresh_pull);
        // Changing the existing layout params and requesting layout is what resizes the header.
        header.getLayoutParams().height = height;
        header.requestLayout();
    }
}
