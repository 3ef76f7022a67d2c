/*
 * Adds a load-more trigger to the pull-to-refresh layout through a scroll listener set on each
 * list child once inflation ends. The host sets the threshold with setItemCount and registers a
 * listener. It must call setLoading(false) when a load finishes, because the scroll callback sets
 * loading to true and never clears it. loadedAt holds the list length at which the last load
 * fired.
 */
package meeting.confcloud.cn.bizaudiosdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull to refresh, and load more when its list comes to show its last item (and has at least
 * itemCount): once for each length of the list, so a load that brings nothing is not repeated.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;
    private boolean loading;
    private int itemCount;
    /**
     * -1 means no load has fired yet. The value is dropped back to -1 whenever the list shrinks
     * below it, for example when a refresh replaces 40 items with 20.
     */
    private int loadedAt = -1;

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children present when inflation ends get the listener; a list added later never
        // triggers a load.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof AbsListView) {
                ((AbsListView) child).setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                    }

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        if (total < loadedAt) {
                            loadedAt = -1;
                        }
                        // Example: itemCount 20, total 40, first 35, visible 5 reaches the end, so
                        // a load fires and loadedAt becomes 40. If that load adds nothing, total
                        // stays 40 and no second load fires.
                        if (total >= itemCount && total > 0 && total != loadedAt && first + visible >= total && !loading
                                && !isRefreshing() && loadMoreListener != null) {
                            loading = true;
                            loadedAt = total;
                            loadMoreListener.onLoadMore();
                        }
                    }
                });
            }
        }
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
