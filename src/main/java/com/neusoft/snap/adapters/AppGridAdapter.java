/*
 * Builds each grid cell in code: a vertical, centred LinearLayout whose child 0 shows the title
 * and child 1 the subtitle. A cell is created only when convertView is null and is otherwise
 * refilled, so getView relies on every recycled view being one of these cells.
 */
package com.neusoft.snap.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.neusoft.snap.vo.HomeAppVO;

import java.util.ArrayList;

/** The logged-out home page's apps: each its title over its subtitle. */
public class AppGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<HomeAppVO> apps;

    public AppGridAdapter(Context context, ArrayList<HomeAppVO> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public HomeAppVO getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This cast assumes the recycled view came from this adapter; any other view type would
        // fail here.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // These values are raw pixels, not dp, so the spacing looks different on screens of
            // different density.
            cell.setPadding(8, 24, 8, 24);
            cell.addView(new TextView(context));
            cell.addView(new TextView(context));
        }
        HomeAppVO app = apps.get(position);
        ((TextView) cell.getChildAt(0)).setText(app.getTitle());
        ((TextView) cell.getChildAt(1)).setText(app.getSubTitle());
        return cell;
    }
}
