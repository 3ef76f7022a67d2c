/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

public final class StringUtil {
    private StringUtil() {
    }

    public static boolean isEmptyOrNull(String s) {
        return s == null || s.length() == 0;
    }
}
