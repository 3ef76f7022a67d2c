/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.util.Calendar;

/** Dates in the default time zone. */
public final class TimeUtil {
    private TimeUtil() {
    }

    public static String formatDateTime(Context context, long time) {
        return DateUtils.formatDateTime(context, time, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
    }

    private static Calendar day(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public static boolean isSameDate(long a, long b) {
        return day(a).equals(day(b));
    }

    /** Whole days between the two dates (calendar days, either order). */
    public static int daysBetween(long a, long b) {
        return (int) Math.abs(Math.round((day(a).getTimeInMillis() - day(b).getTimeInMillis()) / 86400000.0));
    }

    /** Months from the first to the second, counting the month of a later day of month as reached. */
    public static int monthsBetween(long from, long to) {
        Calendar f = Calendar.getInstance(), t = Calendar.getInstance();
        f.setTimeInMillis(from);
        t.setTimeInMillis(to);
        int months = (t.get(Calendar.YEAR) - f.get(Calendar.YEAR)) * 12 + t.get(Calendar.MONTH) - f.get(Calendar.MONTH);
        f.add(Calendar.MONTH, months);
        return f.getTimeInMillis() < to ? months + 1 : months;
    }

    public static int yearsBetween(long from, long to) {
        Calendar f = Calendar.getInstance(), t = Calendar.getInstance();
        f.setTimeInMillis(from);
        t.setTimeInMillis(to);
        int years = t.get(Calendar.YEAR) - f.get(Calendar.YEAR);
        f.add(Calendar.YEAR, years);
        return f.getTimeInMillis() < to ? years + 1 : years;
    }
}
