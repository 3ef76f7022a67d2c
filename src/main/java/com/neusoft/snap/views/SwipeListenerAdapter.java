/*
 * Implements every SwipeLayout.SwipeListener callback as an empty method, so a subclass overrides
 * only the swipe events it needs.
 */
package com.neusoft.snap.views;

public class SwipeListenerAdapter implements SwipeLayout.SwipeListener {
	@Override
	public void onSwipeProgress(SwipeLayout layout, float progress, float mode) {
	}

	@Override
	public void onScrollChanged(SwipeLayout layout, int swipeMode, int scrollPos) {
	}

	@Override
	public void onStartOpen(SwipeLayout layout) {
	}

	@Override
	public void onOpen(SwipeLayout layout) {
	}

	@Override
	public void onStartClose(SwipeLayout layout) {
	}

	@Override
	public void onClose(SwipeLayout layout) {
	}
}
