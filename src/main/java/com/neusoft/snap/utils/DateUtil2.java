/*
 * Formats and parses times with a new SimpleDateFormat on each call, in the default locale and
 * time zone.
 */
package com.neusoft.snap.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as text in a given pattern and back (0 for text that does not parse). */
public class DateUtil2 {

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static long parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            // A zero result cannot be told apart from a text that really means the epoch.
            return 0;
        }
    }
}
