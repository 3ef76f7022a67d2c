package com.neusoft.nmaf.common;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.vo.FileVO;

/**
 * Opens the app's screens and the system's.
 */
public class NavigationUtils {

    /** Shares an online-disk file or folder through the system's share sheet: its name, and a file's download address. */
    public static void shareFile(Activity activity, String targetId, String targetType, FileVO fileVO) {
        String text = fileVO.getName();
        if (!TextUtils.isEmpty(fileVO.getUid())) {
            text += " " + ImUrls.getFileUrl(fileVO.getUid());
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.disk_share)));
    }
}
