/*
 * Shows upload tasks in a list and edits the caller's list in place as upload events arrive. Each
 * task is found by id, changed, and then the list is redrawn. updateTask adds or replaces a task,
 * updateStatus changes its progress or error, and removeTask drops a task.
 */
package com.neusoft.snap.upload;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;

import java.util.List;

/**
 * The uploads of a folder: name and progress bar, or the error of a failed one.
 */
public class UploadTaskAdapter extends BaseAdapter {
    private final Context context;
    private final List<UploadTaskVO> tasks;

    public UploadTaskAdapter(Context context, List<UploadTaskVO> tasks) {
        this.context = context;
        this.tasks = tasks;
    }

    /**
     * A linear search by id, in which TextUtils.equals treats two nulls as equal; it gives -1 when
     * no task has the id.
     */
    private int indexOf(String id) {
        for (int i = 0; i < tasks.size(); i++) {
            if (TextUtils.equals(id, tasks.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the task, or replaces the one with its id. */
    public void updateTask(UploadTaskVO task) {
        int i = indexOf(task.getId());
        if (i < 0) {
            tasks.add(task);
        } else {
            tasks.set(i, task);
        }
        notifyDataSetChanged();
    }

    /** status 2: progress; 4: failed with msg. */
    public void updateStatus(int status, String id, int progress, String msg) {
        // An id that is not in the list is ignored, without a redraw.
        int i = indexOf(id);
        if (i < 0) {
            return;
        }
        // Any status other than 4 is taken as progress, so the progress value is written without
        // checking for status 2.
        if (status == 4) {
            tasks.get(i).setErrorMsg(msg);
        } else {
            tasks.get(i).setProgress(progress);
        }
        notifyDataSetChanged();
    }

    public void removeTask(String id) {
        // An unknown id changes nothing and skips the redraw.
        int i = indexOf(id);
        if (i >= 0) {
            tasks.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return tasks.size();
    }

    @Override
    public UploadTaskVO getItem(int position) {
        return tasks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when a task above is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a reused view gets every field set again below, so no value from
        // an earlier task remains.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.online_disk_upload_item, parent, false);
        }
        // A failed task shows its error instead of the percent while the bar keeps the last
        // progress; for example, a failure at 40% leaves the bar at 40 beside the message.
        UploadTaskVO task = getItem(position);
        ((TextView) convertView.findViewById(R.id.upload_item_name)).setText(task.getFileName());
        ((ProgressBar) convertView.findViewById(R.id.upload_item_progress)).setProgress(task.getProgress());
        ((TextView) convertView.findViewById(R.id.upload_item_state)).setText(task.getErrorMsg() != null
                ? task.getErrorMsg() : task.getProgress() + "%");
        return convertView;
    }
}
