/*
 * Asks for a folder name and has the online-disk repository create that folder under the parent
 * given in the intent. The name is trimmed and refused when empty. Otherwise a loading indicator
 * stays up until the repository answers. On success OnlineDiskHelper.onFilesChanged runs and the
 * screen closes; on failure the error text is shown and the user can try again.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskCallback;
import com.neusoft.snap.onlinedisk.repository.OnlineDiskRepository;
import com.neusoft.snap.onlinedisk.util.OnlineDiskHelper;
import com.neusoft.snap.utils.ToastUtil;

/**
 * Makes a folder, named by the user, in the folder "mCurrentPathId" of the disk "onlineDiskType"
 * (of the group "groupId" on a group disk).
 */
public class CreateFolderActivity extends NmafFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_disk_name_input);
        SnapTitleBar titleBar = findViewById(R.id.disk_name_title_bar);
        titleBar.setTitle(getString(R.string.disk_create_folder));
        titleBar.setLeftLayoutClickListener(v -> finish());
        final EditText nameEdit = findViewById(R.id.disk_name_edit);
        findViewById(R.id.disk_name_ok).setOnClickListener(v -> {
            String name = nameEdit.getText().toString().trim();
            // A name made only of spaces trims to empty and is refused with a toast, so no request
            // is sent.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.show(this, R.string.disk_name_empty);
                return;
            }
            showLoading();
            // Disk type, group and parent folder id are read from the extras each time OK is
            // pressed, and passed along with the name.
            new OnlineDiskRepository().createFolder(getIntent().getStringExtra("onlineDiskType"), getIntent().getStringExtra("groupId"),
                    getIntent().getStringExtra("mCurrentPathId"), name, new OnlineDiskCallback.DeleteCallback() {
                        @Override
                        public void onSuccess() {
                            hideLoading();
                            // The change is reported before finish, while this screen is still
                            // open.
                            OnlineDiskHelper.onFilesChanged();
                            finish();
                        }

                        @Override
                        public void onFailure(String error) {
                            // The loading indicator is hidden on both outcomes, so it never
                            // outlasts the answer.
                            hideLoading();
                            ToastUtil.show(CreateFolderActivity.this, error);
                        }
                    });
        });
    }
}
