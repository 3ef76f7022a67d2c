/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import java.util.Locale;

public final class RegionUtil {
    private RegionUtil() {
    }

    public static boolean isChinaRegion() {
        return "CN".equals(Locale.getDefault().getCountry());
    }
}
