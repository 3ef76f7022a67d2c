/*
 * Passes the tag and the message straight to Log.i.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.util.Log;

public class LogutilGeorge {
    public static void logi(String tag, String msg) {
        Log.i(tag, msg);
    }
}
