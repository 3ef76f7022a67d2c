/*
 * Binds a list of PositionVO to the platform's simple_list_item_1 rows, each showing the place's
 * address. getItem returns the PositionVO itself, so a click handler can cast it to read the
 * chosen place.
 */
package com.neusoft.snap.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.snap.vo.PositionVO;

import java.util.List;

/**
 * The places near the user to choose from, one name a row.
 */
public class PositionListAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<PositionVO> positions;

    public PositionListAdapter(Activity activity, List<PositionVO> positions) {
        this.activity = activity;
        this.positions = positions;
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, so both a recycled and a freshly inflated
        // view can be cast directly.
        TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(positions.get(position).getAddress());
        return view;
    }
}
