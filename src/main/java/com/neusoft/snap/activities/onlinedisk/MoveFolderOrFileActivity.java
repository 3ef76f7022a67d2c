/*
 * Lets the user choose a destination folder for the files in KEY_FILE_LIST, one folder level per
 * screen. Each screen loads the entries of its KEY_PATH_ID and lists only the folders that are not
 * themselves being moved. Tapping one starts a copy of this screen's intent with that folder's id
 * and name. Move here moves the files into the current folder and returns RESULT_OK. Each screen
 * that gets RESULT_OK back from the one it opened also finishes with RESULT_OK, so the whole chain
 * of pickers closes.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.util.DiskConstants;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.onlinedisk.util.OnlineDiskHelper;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FileVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the folder to move files into: lists the folders of KEY_PATH_ID (not the ones being
 * moved), opens one in a further picker, or moves the files here.
 */
public class MoveFolderOrFileActivity extends NmafFragmentActivity {
    private final OnlineDiskRepository repository = new OnlineDiskRepository();
    /**
     * Holds the listed folders in row order, so a tapped position indexes straight into it.
     */
    private final List<FileVO> folders = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_move);
        final String pathId = getIntent().getStringExtra(DiskConstants.KEY_PATH_ID);
        final List<FileVO> moving = (List<FileVO>) getIntent().getSerializableExtra(DiskConstants.KEY_FILE_LIST);
        SnapTitleBar titleBar = findViewById(R.id.move_title_bar);
        titleBar.setTitle(getIntent().getStringExtra(DiskConstants.KEY_PATH_NAME));
        titleBar.setLeftLayoutClickListener(v -> finish());
        final ListView listView = findViewById(R.id.move_folder_list);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Copying the current intent carries over the disk type and the list of files being
            // moved; only the path id and name are replaced.
            Intent next = new Intent(getIntent());
            next.putExtra(DiskConstants.KEY_PATH_ID, folders.get(position).getId());
            next.putExtra(DiskConstants.KEY_PATH_NAME, folders.get(position).getName());
            // Request code 1 is not checked on return; any RESULT_OK closes this screen too.
            startActivityForResult(next, 1);
        });
        repository.loadFiles(getIntent().getStringExtra(DiskConstants.KEY_ONLINE_DISK_TYPE), pathId, null, null, null, null,
                new OnlineDiskCallback.LoadFilesCallback() {
                    @Override
                    public void onLoaded(List<FileVO> list, List<String> myCollectionFileList, long parentModifyTime, long modifyTime) {
                        List<String> names = new ArrayList<>();
                        for (FileVO file : list) {
                            // Entries other than dir are left out, and so are folders among those
                            // being moved (List.contains compares with FileVO's equals), so a
                            // moving folder is never offered as its own destination.
                            if (TextUtils.equals("dir", file.getFileType()) && !moving.contains(file)) {
                                folders.add(file);
                                names.add(file.getName());
                            }
                        }
                        listView.setAdapter(new ArrayAdapter<>(MoveFolderOrFileActivity.this, android.R.layout.simple_list_item_1, names));
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        ToastUtil.show(MoveFolderOrFileActivity.this, errorCode);
                    }
                });
        // Moves the whole list into pathId, the folder this screen shows; on failure the error is
        // shown and the screen stays open.
        findViewById(R.id.move_here).setOnClickListener(v -> repository.move(moving, pathId, new OnlineDiskCallback.DeleteCallback() {
            @Override
            public void onSuccess() {
                OnlineDiskHelper.onFilesChanged();
                // RESULT_OK is what lets each earlier picker in the chain close itself in
                // onActivityResult.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String error) {
                ToastUtil.show(MoveFolderOrFileActivity.this, error);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the deeper picker, keeps this screen open so
        // another folder can be picked.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
