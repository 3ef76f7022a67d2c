/*
 * Formats epoch milliseconds through DateUtil2, in the device's default locale and time zone, for
 * the training screens.
 */
package com.neusoft.snap.train;

import com.neusoft.snap.utils.DateUtil2;

/** A training's time as its form shows it (and reads it back): "yyyy-MM-dd HH:mm". */
public class TimeFormatter {

    public static String format(long time) {
        return DateUtil2.format(time, "yyyy-MM-dd HH:mm");
    }
}
