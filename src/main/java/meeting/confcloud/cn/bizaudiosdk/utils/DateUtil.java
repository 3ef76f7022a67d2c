/*
 * Converts between date strings, Date, Calendar and epoch milliseconds using SimpleDateFormat
 * patterns, and falls back to the full date-time pattern when a format is null or empty. Parsing
 * runs through str2Date into str2Calendar and then convert2LocalTime, which shifts the parsed time
 * by the current zone offset and formats it back through the date2Str overloads. Failures mostly
 * come back as null or an empty string; only getMillisecond passes ParseException on. Every call
 * builds its own SimpleDateFormat, so no formatter is shared between threads.
 */
package meeting.confcloud.cn.bizaudiosdk.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_HOUR = "HH:mm";
    public static final String FORMAT_DATE_HOUR_MS = "HH:mm:ss";
    public static final String FORMAT_DATE_SHORT = "MM.dd";
    public static final String FORMAT_DEFAULT_12 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_DEFAULT_24 = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_NO_SECOND = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_ONLY_DAY = "dd";
    public static final String FORMAT_ONLY_MONTH = "MM";
    /**
     * Selectors for curTimeZoneOffset's resultType: MILLION_TYPE returns milliseconds, and any
     * other value returns whole hours.
     */
    public static final int HOUR_TYPE = 2;
    public static final int MILLION_TYPE = 1;
    public static final String TAG = "DateUtil";

    /**
     * Current epoch time in milliseconds, as a decimal string.
     */
    public static String getTimeStamp(){
        return String.valueOf(new Date().getTime());
    }

    /*
     * 将GMT格式的时间转换成yyyy-MM-dd HH24:mm:ss格式的时间
     */
    public static String changeGmtTimeToDateTime(String gmtTime)
    {
        // The parser is pinned to the GMT zone and the US locale, so English day and month names
        // parse whatever the device locale is.
        SimpleDateFormat utc = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",
                Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The output formatter uses the device default zone, so the parsed instant is rendered as
        // local wall-clock time.
        SimpleDateFormat defaultf = new SimpleDateFormat(FORMAT_DEFAULT_12);
        // Null or empty input and unparseable text both yield an empty string.
        String defaultTime = "";
        try
        {
            if (!TextUtils.isEmpty(gmtTime))
            {
                defaultTime = defaultf.format(utc.parse(gmtTime));
            }
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return defaultTime;
    }

    /**
     * Parses in the default zone; parse throws ParseException on failure rather than returning
     * null, and that exception reaches the caller.
     */
    public static long getMillisecond(String time) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_DEFAULT_12);
        Date date = format.parse(time);
        return date.getTime();
    }

    /**
     * Output always uses the default full pattern, not the format argument. With the device at
     * UTC+8 (offset 28,800,000 ms), a parsed 10:00 is rendered as 18:00.
     */
    public static String convert2LocalTime(String jsonTime, String format) {
        if (TextUtils.isEmpty(format)) {
            format = FORMAT_DEFAULT_12;
        }
        Calendar ca = str2Calendar(jsonTime, format);
        // Null, empty or unparseable input returns null.
        if (null == ca) {
            return null;
        }
        // The offset includes DST savings only if daylight time is in effect at the moment of the
        // call.
        int utcOffset = curTimeZoneOffset(MILLION_TYPE, null);
        ca.add(Calendar.MILLISECOND, utcOffset);
        return date2Str(ca);
    }

    public static Calendar str2Calendar(String source, String format) {
        Date date = str2Date(source, format);
        if (null == date) {
            return null;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        }
    }

    /**
     * Returns null for a null or empty source or on any parse failure; exceptions are printed and
     * swallowed.
     */
    public static Date str2Date(String source, String format) {
        Date d = null;
        if (null != source && 0 != source.length()) {
            if (null == format || 0 == format.length()) {
                format = FORMAT_DEFAULT_12;
            }

            try {
                SimpleDateFormat sdf = new SimpleDateFormat(format);
                d = sdf.parse(source);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return d;
        } else {
            return null;
        }
    }

    /**
     * Raw offset plus DST savings when daylight time is active now. A null or empty timeZone uses
     * the device default, and TimeZone.getTimeZone falls back to GMT for unknown IDs.
     */
    public static int curTimeZoneOffset(int resultType, String timeZone) {
        int timeZoneMillis = 0;
        Object curTZ;
        if (!TextUtils.isEmpty(timeZone)) {
            curTZ = TimeZone.getTimeZone(timeZone);
        } else {
            curTZ = TimeZone.getDefault();
        }

        timeZoneMillis = ((TimeZone)curTZ).getRawOffset();
        if (((TimeZone)curTZ).inDaylightTime(new Date())) {
            timeZoneMillis = (int)((long)timeZoneMillis + ((TimeZone)curTZ).getDSTSavings());
        }

        // Hours come from integer division, so fractional zones truncate: +5:30 gives 19,800,000
        // ms, or 5 hours.
        return resultType == MILLION_TYPE ? timeZoneMillis:timeZoneMillis / 1000 / 3600;
    }

    /**
     * A null format makes the final overload use the default full pattern.
     */
    public static String date2Str(Calendar c) {
        return date2Str(c, (String)null);
    }

    public static String date2Str(Calendar c, String format) {
        if (null == c) {
            return null;
        } else {
            Date d = c.getTime();
            return date2Str(d, format);
        }
    }

    /**
     * A null date yields null; every call logs both the Date and the formatted string at info
     * level.
     */
    public static String date2Str(Date d, String format) {
        if (null == d) {
            return null;
        } else {
            Log.i("DateUtil", "d=" + d);
            if (null == format || 0 == format.length()) {
                format = FORMAT_DEFAULT_12;
            }

            SimpleDateFormat sdf = new SimpleDateFormat(format);
            String s = sdf.format(d);
            Log.i("DateUtil", "s=" + s);
            return s;
        }
    }
}
