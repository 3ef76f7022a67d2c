/*
 * Holds one tap time for the whole app, so a tap on any guarded control within 500 ms of another
 * counts as a double tap.
 */
package com.neusoft.snap.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.neusoft.snap.SnapApplication;

/**
 * Guards against a second tap right after the first, and clears the app's notifications.
 */
public class ClickUtils {
    private static final long INTERVAL = 500;
    private static long lastClickTime;

    /** True when the last tap was less than half a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first call is never fast. Every call, fast or not, records its time, so taps
        // 400 ms apart keep being rejected.
        boolean fast = lastClickTime > 0 && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static void cancelAllNotifications() {
        NotificationManager manager = (NotificationManager) SnapApplication.getAppContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
