/*
 * Caches child-view lookups per row in a SparseArray kept in the row's tag under view_holder_tag,
 * so each later bind of a recycled row skips findViewById for ids already found.
 */
package com.neusoft.snap.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * Finds a view of a list row once and keeps it in the row's tag.
 */
public class ViewHolderUtils {

    @SuppressWarnings("unchecked")
    public static View findView(View row, int id) {
        SparseArray<View> views = (SparseArray<View>) row.getTag(com.artnchina.wenyiyun.R.id.view_holder_tag);
        if (views == null) {
            views = new SparseArray<>();
            row.setTag(com.artnchina.wenyiyun.R.id.view_holder_tag, views);
        }
        View view = views.get(id);
        // A null result is stored as well but reads as a miss, so an id absent from the row is
        // searched again on every call.
        if (view == null) {
            view = row.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
