/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

import android.util.Log;

/** The library's log: format and arguments as String.format. */
public final class ZMLog {
    private ZMLog() {
    }

    public static void d(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args));
    }

    public static void i(String tag, String fmt, Object... args) {
        Log.i(tag, String.format(fmt, args));
    }

    public static void e(String tag, String fmt, Object... args) {
        Log.e(tag, String.format(fmt, args));
    }

    public static void d(String tag, Throwable t, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args), t);
    }
}
