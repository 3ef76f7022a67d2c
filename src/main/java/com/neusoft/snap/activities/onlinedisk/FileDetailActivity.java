/*
 * Shows an online-disk file's details in two passes. The file from the intent is shown at once
 * with an empty folder path. The repository is then asked for the detail, and show runs again with
 * the server's file and path, replacing the first values. A failed load keeps the first values and
 * shows the error.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.Formatter;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FileVO;

/**
 * The detail of an online-disk file ("fileVO", "ownerName"): name, size, time, owner, and the
 * folder it lies in as the server tells it now.
 */
public class FileDetailActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_file_detail);
        FileVO fileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
        SnapTitleBar titleBar = findViewById(R.id.file_detail_title_bar);
        titleBar.setLeftLayoutClickListener(v -> finish());
        ((TextView) findViewById(R.id.file_detail_owner)).setText(getIntent().getStringExtra("ownerName"));
        // The local copy is shown first so the fields are filled while the detail loads.
        show(fileVO, "");
        new OnlineDiskRepository().loadDetail(fileVO.getId(), new OnlineDiskCallback.DetailCallback() {
            @Override
            public void onLoaded(FileVO file, String path) {
                show(file, path);
            }

            @Override
            public void onFailed(String error) {
                ToastUtil.show(FileDetailActivity.this, error);
            }
        });
    }

    /**
     * Fills name, size, time and folder path, with the size in short form and the time in the
     * pattern yyyy-MM-dd HH:mm on a 24-hour clock.
     */
    private void show(FileVO file, String path) {
        ((TextView) findViewById(R.id.file_detail_name)).setText(file.getName());
        ((TextView) findViewById(R.id.file_detail_size)).setText(Formatter.formatShortFileSize(this, file.getSize()));
        ((TextView) findViewById(R.id.file_detail_time)).setText(DateFormat.format("yyyy-MM-dd HH:mm", file.getUpdateTime()));
        ((TextView) findViewById(R.id.file_detail_path)).setText(path);
    }
}
