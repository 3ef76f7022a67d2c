/*
 * The contract for one launcher's badge mechanism. BadgeHelper checks the home package against
 * getLauncherPackages, then calls updateBadge with the app's launch component and the count.
 */
package com.neusoft.snap.utils.badge;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Sets the unread count on the app's launcher icon, the way one kind of launcher takes it.
 */
public interface BadgeProvider {
    void updateBadge(Context context, Notification notification, ComponentName componentName, int badgeCount);

    /** The packages of the launchers this provider serves. */
    List<String> getLauncherPackages();
}
