/*
 * Subclasses supply avatarOf, nameOf, detailOf and open, which getView calls for each row. Name
 * and detail pass through mark, which colours every occurrence of the keyword. setData copies the
 * list and notifies the view itself, so later changes to the caller's list show only after another
 * setData.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.adapter.ViewHolderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a search's results: avatar, name and a line of detail, the searched words marked; a tap
 * opens the item.
 */
public abstract class SearchResultAdapter<T> extends BaseAdapter {
    protected final Activity activity;
    private List<T> data = new ArrayList<>();
    private String keyword;

    protected SearchResultAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(List<T> data, String keyword) {
        // A copy, so the adapter's rows do not change when the caller reuses or clears its own
        // list.
        this.data = new ArrayList<>(data);
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    protected abstract String avatarOf(T item);

    protected abstract String nameOf(T item);

    protected abstract String detailOf(T item);

    protected abstract void open(T item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.chats_search_item, parent, false);
        }
        final T item = data.get(position);
        RecentChatAdapter.showAvatar((ImageView) ViewHolderUtils.findView(row, R.id.search_item_avatar), avatarOf(item));
        ((TextView) ViewHolderUtils.findView(row, R.id.search_item_name)).setText(mark(nameOf(item)));
        ((TextView) ViewHolderUtils.findView(row, R.id.search_item_detail)).setText(mark(detailOf(item)));
        // Reset on every bind, so a recycled row opens the item it now shows.
        row.setOnClickListener(v -> open(item));
        return row;
    }

    /**
     * Matching is case-sensitive and does not overlap: each search resumes after the previous
     * match, so keyword "aa" in "aaaa" marks positions 0 and 2. Null text gives an empty string; a
     * null or empty keyword leaves the text unmarked.
     */
    private CharSequence mark(String text) {
        if (text == null) {
            return "";
        }
        SpannableString marked = new SpannableString(text);
        if (keyword != null && !keyword.isEmpty()) {
            for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
                // A span object can cover only one range, so each match gets a new span.
                marked.setSpan(new ForegroundColorSpan(Color.rgb(0x1E, 0x6F, 0xD9)), i, i + keyword.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return marked;
    }
}
