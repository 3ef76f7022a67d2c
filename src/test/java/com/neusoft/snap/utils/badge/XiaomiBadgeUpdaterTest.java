/*
 * Checks the broadcast XiaomiBadgeUpdater sends when it runs under Robolectric. Also checks that
 * BadgeHelper sends nothing when no launcher taking badges is found. The shadow application
 * records broadcasts in the order they are sent.
 */
package com.neusoft.snap.utils.badge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.neusoft.snap.utils.badge.xiaomi.XiaomiBadgeUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(SnapTestRunner.class)
public class XiaomiBadgeUpdaterTest {
    /**
     * This action marks the badge broadcast the updater sends.
     */
    private static final String ACTION = "android.intent.action.APPLICATION_MESSAGE_UPDATE";

    @Test
    public void offMiuiTheCountGoesOutAsTheBadgeBroadcast() {
        Application app = RuntimeEnvironment.getApplication();
        XiaomiBadgeUpdater updater = new XiaomiBadgeUpdater();
        ComponentName launcher = new ComponentName(app, "com.neusoft.snap.activities.MainTabActivity");
        // A count of 5 is sent first, then 0, giving broadcasts 0 and 1.
        updater.updateBadge(app, null, launcher, 5);
        updater.updateBadge(app, null, launcher, 0);

        Intent five = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ACTION, five.getAction());
        // The component extra is "package/class" of the launcher activity.
        assertEquals(app.getPackageName() + "/com.neusoft.snap.activities.MainTabActivity",
                five.getStringExtra("android.intent.extra.update_application_component_name"));
        assertEquals("5", five.getStringExtra("android.intent.extra.update_application_message_text"));
        // A count of 0 goes out as an empty string rather than "0".
        assertEquals("", shadowOf(app).getBroadcastIntents().get(1)
                .getStringExtra("android.intent.extra.update_application_message_text"));
    }

    @Test
    public void withoutALauncherThatTakesBadgesTheAppSendsNone() {
        Application app = RuntimeEnvironment.getApplication();
        // BadgeHelper reports false and broadcasts nothing.
        assertFalse(BadgeHelper.updateBadge(app, null, 2));
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
    }
}
