/*
 * Describes the running device as one line of text.
 */
package meeting.confcloud.cn.bizaudiosdk;

import android.content.Context;
import android.os.Build;

public class WebServerOperation {
    /** The device sent with the SDK authentication. */
    public static String getEquipmentInfo(Context context) {
        // Joins manufacturer, model and release with single spaces, for example "Maker Model
        // Android 13". No part is trimmed or escaped.
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }
}
