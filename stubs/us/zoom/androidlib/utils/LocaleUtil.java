/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public final class LocaleUtil {
    private LocaleUtil() {
    }

    /** Whether the default locale is written right to left. */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
