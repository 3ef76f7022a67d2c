/*
 * Sets the launcher badge after two checks. First, the app must have a launch activity, whose
 * component names the icon. Second, the current home screen must be one of the provider's
 * launchers, or some app must receive the badge-update broadcast. Only then is the provider given
 * the component and the count, and true is returned.
 */
package com.neusoft.snap.utils.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.neusoft.snap.utils.badge.xiaomi.XiaomiBadgeUpdater;

import me.leolin.shortcutbadger.util.BroadcastHelper;

/**
 * Sets the unread count on the app's launcher icon: through the provider when the home screen is
 * one of its launchers or when some launcher hears the badge broadcast; otherwise there is no
 * badge to set.
 */
public class BadgeHelper {
    /**
     * One fixed provider for every device; every badge update goes through it.
     */
    private static final BadgeProvider PROVIDER = new XiaomiBadgeUpdater();

    /** True when the icon's badge was handed to the provider. */
    public static boolean updateBadge(Context context, Notification notification, Integer count) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch component there is no icon to badge.
        if (launch == null || launch.getComponent() == null) {
            return false;
        }
        ResolveInfo home = context.getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), PackageManager.MATCH_DEFAULT_ONLY);
        // Null when the home activity cannot be resolved or carries no activity info.
        String homePackage = home == null || home.activityInfo == null ? null : home.activityInfo.packageName;
        if (!PROVIDER.getLauncherPackages().contains(homePackage)
                && !BroadcastHelper.canResolveBroadcast(context, new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE"))) {
            return false;
        }
        ComponentName component = launch.getComponent();
        // A null count is sent as 0.
        PROVIDER.updateBadge(context, notification, component, count == null ? 0 : count);
        return true;
    }
}
