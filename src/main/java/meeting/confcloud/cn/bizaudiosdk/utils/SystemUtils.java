/*
 * Reads the app's own version name from the package manager.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtils {
    /** The app's version name, or "" when it has none. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none. Both that case and a missing
            // package become "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
