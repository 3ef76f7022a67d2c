/*
 * On every scroll, asks the adapter for the section of the first visible row and gets that
 * section's header view. The last header is reused when its view type matches. The header is
 * measured to the list's width and laid out, then dispatchDraw paints it over the rows at the top.
 * A scan for the next visible header gives a negative offset, so the pinned header slides up as
 * that header reaches it. onScroll and dispatchDraw share mCurrentHeader and mHeaderOffset.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView of sections whose adapter is a PinnedHeaderAdapter: the header of the section at the
 * top stays pinned there, pushed up by the next section's header as it arrives.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Only an adapter implementing this gets a pinned header; any other adapter gives a plain
     * list.
     */
    public interface PinnedHeaderAdapter {
        int getSectionForPosition(int position);

        boolean isHeader(int position);

        View getSectionHeaderView(int section, View convertView, ViewGroup parent);

        int getSectionViewType(int section);
    }

    private PinnedHeaderAdapter mAdapter;
    /**
     * The header drawn pinned; null means nothing is drawn.
     */
    View mCurrentHeader;
    /**
     * The view type of mCurrentHeader. The header is passed back for reuse only when the new
     * section's type equals it.
     */
    private int mCurrentHeaderViewType;
    /**
     * Zero or negative: how far the pinned header is moved up.
     */
    private float mHeaderOffset;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is its own scroll listener. Setting another listener on it would replace this
        // one and stop the pinning.
        setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter drops the old header, so the first scroll builds one from the new adapter.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        super.setAdapter(adapter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // No adapter or no rows: nothing is pinned or drawn.
        if (mAdapter == null || totalItemCount == 0 || visibleItemCount == 0) {
            mCurrentHeader = null;
            return;
        }
        int section = mAdapter.getSectionForPosition(firstVisibleItem);
        int viewType = mAdapter.getSectionViewType(section);
        mCurrentHeader = mAdapter.getSectionHeaderView(section,
                viewType == mCurrentHeaderViewType ? mCurrentHeader : null, this);
        mCurrentHeaderViewType = viewType;
        // Exactly the list's width, and as tall as the header wants. The header is never a child
        // of the list, so it is measured and laid out here by hand before it is drawn.
        mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());

        // the next section's header pushes the pinned one up as it reaches it
        mHeaderOffset = 0;
        for (int i = firstVisibleItem + 1; i < firstVisibleItem + visibleItemCount; i++) {
            if (mAdapter.isHeader(i)) {
                // i - firstVisibleItem is the index of position i among the visible children.
                int top = getChildAt(i - firstVisibleItem).getTop();
                if (top < mCurrentHeader.getMeasuredHeight()) {
                    // e.g. a 40 px header with the next header's top at 25 gives -15, drawing the
                    // pinned one 15 px higher. A top at or below 40 leaves 0.
                    mHeaderOffset = top - mCurrentHeader.getMeasuredHeight();
                }
                // Only the first header below the top matters.
                break;
            }
        }
        // Redraws so dispatchDraw picks up the new header and offset.
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Rows are drawn first and the header after, so the header covers them.
        super.dispatchDraw(canvas);
        if (mCurrentHeader != null) {
            int saved = canvas.save();
            canvas.translate(0, mHeaderOffset);
            // Clipped to the header's height in the shifted coordinates, so the header draws
            // nothing outside its own box.
            canvas.clipRect(0, 0, getWidth(), mCurrentHeader.getMeasuredHeight());
            mCurrentHeader.draw(canvas);
            // Restores the canvas so later drawing is neither shifted nor clipped.
            canvas.restoreToCount(saved);
        }
    }
}
