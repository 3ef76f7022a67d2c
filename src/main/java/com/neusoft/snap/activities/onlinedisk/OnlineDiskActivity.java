/*
 * Opens the signed-in user's personal online disk at folder "0" under the my-online-disk title,
 * then finishes at once so it never stays on screen. The user's id is passed twice, and the flag
 * and other arguments are left false or null.
 */
package com.neusoft.snap.activities.onlinedisk;

import android.app.Activity;
import android.os.Bundle;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.util.DiskConstants;
import com.neusoft.snap.onlinedisk.personalonlinedisk.PersonalOnlineDiskActivity;

/**
 * "My online disk": opens the signed-in user's personal disk at its root folder.
 */
public class OnlineDiskActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String me = ImSessionManager.getInstance().getUserId();
        PersonalOnlineDiskActivity.launch(this, "0", getString(R.string.my_online_disk),
                DiskConstants.ONLINE_DISK_TYPE_PERSONAL, false, null, null, me, me, null);
        finish();
    }
}
