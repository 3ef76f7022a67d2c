/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import us.zoom.androidlib.app.ZMActivity;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** A tip is held back while the screen is not yet active (e.g. just back from another screen). */
    public static boolean shouldDelayTip(ZMActivity activity) {
        return !activity.isActive();
    }
}
