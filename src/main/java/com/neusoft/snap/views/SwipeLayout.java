/*
 * A FrameLayout that also declares the SwipeListener callback type. The listener hears progress
 * and scroll position while the row is swiped, then the start and end of opening and closing.
 */
package com.neusoft.snap.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A row whose content can be swiped open to show actions; a SwipeListener hears the swipe.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface SwipeListener {
        void onSwipeProgress(SwipeLayout layout, float progress, float mode);

        void onScrollChanged(SwipeLayout layout, int swipeMode, int scrollPos);

        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }
}
