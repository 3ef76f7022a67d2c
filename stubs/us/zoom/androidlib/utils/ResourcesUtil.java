/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import android.content.Context;

public final class ResourcesUtil {
    private ResourcesUtil() {
    }

    public static String getString(Context context, int resId) {
        return context.getResources().getString(resId);
    }
}
