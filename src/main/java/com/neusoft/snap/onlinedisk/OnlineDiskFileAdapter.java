/*
 * Builds each row of an online-disk folder list and routes taps to an OnItemClickListener. The
 * caller supplies the list and the disk type, and for a group disk also the group's creator id and
 * manager ids. mayOperate checks these against the signed-in user before a long press is passed
 * on.
 */
package com.neusoft.snap.onlinedisk;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.util.FileTypeUtils;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an online-disk folder: icon, name, time and size. On a group disk only the file's
 * creator, the group's creator and its managers may long-press a row for its operations.
 */
public class OnlineDiskFileAdapter extends BaseAdapter {

    /**
     * onItemClick is called for every row; onItemLongClick is called only when mayOperate allows
     * it.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, FileVO item, int position);

        void onItemLongClick(View view, FileVO item, int position);
    }

    /**
     * Kept as given, not copied, so the caller's changes show once the list is redrawn.
     */
    private final List<FileVO> list;
    private final String onlineDiskType;
    private String creatorId;
    /**
     * Starts empty, so mayOperate can call contains before setManagerList is ever used.
     */
    private List<String> managerList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public OnlineDiskFileAdapter(List<FileVO> list, String onlineDiskType) {
        this.list = list;
        this.onlineDiskType = onlineDiskType;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setManagerList(List<String> managerList) {
        this.managerList = managerList;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public FileVO getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * True on any disk whose type is not onlineDiskGroup. On a group disk, it is true only when
     * the signed-in user made the file, made the group or is in managerList; a plain member gets
     * no long-press operations.
     */
    private boolean mayOperate(FileVO file) {
        String me = ImSessionManager.getInstance().getUserId();
        return !TextUtils.equals("onlineDiskGroup", onlineDiskType) || TextUtils.equals(me, file.getCreatorId())
                || TextUtils.equals(me, creatorId) || managerList.contains(me);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; every view and listener below is set again, so
        // nothing from the former row carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.online_disk_file_item, parent, false);
        }
        final FileVO file = getItem(position);
        // Folders are told apart by getFileType, and images by getType.
        boolean dir = TextUtils.equals("dir", file.getFileType());
        ((ImageView) convertView.findViewById(R.id.file_item_icon)).setImageResource(dir ? R.drawable.disk_icon_dir
                : FileTypeUtils.isImage(file.getType()) ? R.drawable.disk_icon_image : R.drawable.disk_icon_file);
        ((TextView) convertView.findViewById(R.id.file_item_name)).setText(file.getName());
        // Year-month-day with 24-hour time; folders show only this, while files add their short
        // size.
        String time = DateFormat.format("yyyy-MM-dd HH:mm", file.getUpdateTime()).toString();
        ((TextView) convertView.findViewById(R.id.file_item_info)).setText(dir ? time
                : time + "  " + Formatter.formatShortFileSize(parent.getContext(), file.getSize()));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, file, position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null && mayOperate(file)) {
                    onItemClickListener.onItemLongClick(v, file, position);
                }
                // Always consumes the long press, even when mayOperate refuses it, so the press
                // never turns into a click.
                return true;
            }
        });
        return convertView;
    }
}
