package com.neusoft.snap.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 带PINNED头部的列表适配器
 */
public abstract class PinnedSectionAdapter extends BaseAdapter implements
		PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Flattens sections into list rows: each section is one header row followed by its items. For
	 * example, section sizes 2 and 3 give 7 rows: header 0, items 1-2, header 3, items 4-6. The
	 * caches are valid only until notifyDataSetChanged or notifyDataSetInvalidated.
	 */
	private SparseArray<Integer> sectionCache;
	private SparseArray<Integer> positionCache;
	private SparseArray<Integer> sectionSizeCache;
	private int mCount;
	private int sectionCount;
	/**
	 * These are never assigned here, so both default to 0.
	 */
	private static int sectionViewType;
	private static int itemViewType;

	public PinnedSectionAdapter() {
		sectionCache = new SparseArray();
		positionCache = new SparseArray();
		sectionSizeCache = new SparseArray();
		// -1 means not computed yet.
		mCount = -1;
		sectionCount = -1;
	}

	@Override
	public void notifyDataSetChanged() {
		sectionCache.clear();
		positionCache.clear();
		sectionSizeCache.clear();
		mCount = -1;
		sectionCount = -1;
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		sectionCache.clear();
		positionCache.clear();
		sectionSizeCache.clear();
		mCount = -1;
		sectionCount = -1;
		super.notifyDataSetInvalidated();
	}

	@Override
	public final int getCount() {
		if (mCount >= 0) {
			return mCount;
		} else {
			mCount = 0;
			for (int i = 0; i < getSectionCount(); i++) {
				// The +1 counts the section's header row.
				mCount += getSectionItemCount(i) + 1;
			}

			return mCount;
		}
	}

	@Override
	public final Object getItem(int position) {
		int s = getSectionForPosition(position);
		return getSectionItem(s, getPositionInSection(position));
	}

	@Override
	public final long getItemId(int position) {
		int s = getSectionForPosition(position);
		return getSectionItemId(s, getPositionInSection(position));
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (isHeader(position))
			return getSectionHeaderView(getSectionForPosition(position),
					convertView, parent);
		else
			return getItemView(getSectionForPosition(position),
					getPositionInSection(position), convertView, parent);
	}

	@Override
	public final int getItemViewType(int position) {
		if (isHeader(position))
			return getItemViewTypeCount()
					+ getSectionViewType(getSectionForPosition(position));
		else
			return getItemViewTypeForItem(getSectionForPosition(position),
					getPositionInSection(position));
	}

	@Override
	public final int getViewTypeCount() {
		return getHeaderViewTypeCount() + getItemViewTypeCount();
	}

	@Override
	public final int getSectionForPosition(int position) {
		Integer cached = sectionCache.get(position);
		if (cached != null)
			return cached;

		int offset = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int size = getSectionItemCount(i) + 1;
			if (position >= offset && position < (offset + size)) {
				sectionCache.put(position, i);
				return i;
			}
			offset += size;
		}

		// Positions past the last row fall back to section 0.
		return 0;
	}

	public int getPositionInSection(int position) {
		Integer cached = positionCache.get(position);
		if (cached != null)
			return cached;

		// loop through sections starting at 0, matching section start position to current position
		int offset = 0;
		for (int i = 0; i < getSectionCount(); i++) {
			int size = getSectionItemCount(i) + 1;

			// if current position in section bounds, return index
			if (position >= offset && position < (offset + size)) {
				// The -1 skips the header, so a header row yields -1. For example, with a first
				// section of size 2, row 4 gives offset 3 and index 0.
				int idx = position - offset - 1;
				positionCache.put(position, idx);
				return idx;
			}

			// adjust section starting position
			offset += size;
		}

		return 0;
	}

	@Override
	public final boolean isHeader(int position) {
		// Not cached; walks the sections on every call.
		int offset = 0;
		for (int i = 0; i < getSectionCount(); ++i) {
			if (position == offset)
				return true;
			else if (position < offset)
				return false;
			offset += getSectionItemCount(i) + 1;
		}

		return false;
	}

	/**
	 * returns number of header view types this adapter may return.
	 */
	public int getHeaderViewTypeCount() {
		return 1;
	}

	/**
	 * returns number of item view types this adapter may return.
	 */
	public int getItemViewTypeCount() {
		return 1;
	}

	/**
	 * returns number of items in section. <b>NOTE</b> section header is not
	 * counted!
	 * 
	 * @param section
	 *            index of section
	 * @return number of items in section
	 */
	public abstract int getCountForSection(int section);

	private int getSectionCount() {
		if (sectionCount >= 0) {
			return sectionCount;
		} else {
			sectionCount = computeSectionCount();
			return sectionCount;
		}
	}

	public abstract int computeSectionCount();

	private int getSectionItemCount(int section) {
		Integer cached = sectionSizeCache.get(section);
		if (cached != null)
			return cached;
		int c = getCountForSection(section);
		sectionSizeCache.put(section, c);
		return c;
	}

	/**
	 * return section header view. should implement similar behaviour as {@link #getView(int, View, ViewGroup)}
	 * 
	 * @param section
	 * @param convertView
	 * @param parent
	 * @see #getView(int, View, ViewGroup)
	 */
	@Override
	public abstract View getSectionHeaderView(int section, View convertView,
			ViewGroup parent);

	/**
	 * return item view. should implement similar behaviour as {@link #getView(int, View, ViewGroup)}
	 * 
	 * @param section
	 *            section index of requested view
	 * @param position
	 *            position index of requested view
	 * @param convertView
	 * @param parent
	 * @see #getView(int, View, ViewGroup)
	 */
	public abstract View getItemView(int section, int position,
			View convertView, ViewGroup parent);

	/**
	 * return item object
	 * 
	 * @param section
	 *            section index of requested item
	 * @param position
	 *            position index of requested view
	 */
	public abstract Object getSectionItem(int section, int position);

	/**
	 * return item object id
	 * 
	 * @param section
	 *            section index of requested item id
	 * @param position
	 *            position index of requested view
	 */
	public abstract long getSectionItemId(int section, int position);

	public int getItemViewTypeForItem(int section, int position) {
		return itemViewType;
	}

	@Override
	public int getSectionViewType(int section) {
		return sectionViewType;
	}
}
