/*
 * Shows a screen that renames one online-disk file or folder. launch passes the FileVO as a
 * Serializable extra, and onCreate reads it back under the same "fileVO" key. The name box starts
 * with the current name. Pressing OK sends the trimmed name through OnlineDiskRepository.rename.
 * On success, every registered screen is told to reload through OnlineDiskHelper before this one
 * closes.
 */
package com.neusoft.snap.onlinedisk.rename;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.util.DiskConstants;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.onlinedisk.util.OnlineDiskHelper;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.FileVO;

/**
 * Renames an online-disk file or folder.
 */
public class ReNameActivity extends NmafFragmentActivity {

    public static void launch(Activity activity, FileVO fileVO, String onlineDiskType) {
        Intent intent = new Intent(activity, ReNameActivity.class);
        intent.putExtra("fileVO", fileVO);
        intent.putExtra(DiskConstants.KEY_ONLINE_DISK_TYPE, onlineDiskType);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_name_input);
        // The cast relies on launch having put a FileVO under "fileVO"; if the activity is started
        // any other way, fileVO is null and the setText below throws.
        final FileVO fileVO = (FileVO) getIntent().getSerializableExtra("fileVO");
        SnapTitleBar titleBar = findViewById(R.id.disk_name_title_bar);
        titleBar.setTitle(getString(R.string.disk_rename));
        titleBar.setLeftLayoutClickListener(v -> finish());
        final EditText nameEdit = findViewById(R.id.disk_name_edit);
        nameEdit.setText(fileVO.getName());
        findViewById(R.id.disk_name_ok).setOnClickListener(v -> {
            // Trimming means "  a.txt " is sent as "a.txt", and a name of only spaces becomes
            // empty and is refused below.
            String name = nameEdit.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, R.string.disk_name_empty);
                return;
            }
            // The loading indicator is hidden in both callbacks, so each request ends with exactly
            // one hideLoading.
            showLoading();
            new OnlineDiskRepository().rename(fileVO, name, new OnlineDiskCallback.DeleteCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    // This runs before finish so that the folder screen underneath reloads and
                    // shows the new name.
                    OnlineDiskHelper.onFilesChanged();
                    finish();
                }

                @Override
                public void onFailure(String error) {
                    hideLoading();
                    ToastUtil.show(ReNameActivity.this, error);
                }
            });
        });
    }
}
