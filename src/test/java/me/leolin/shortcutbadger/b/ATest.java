package me.leolin.shortcutbadger.b;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(SnapTestRunner.class)
public class ATest {

    @Test
    public void trueOnlyWhenSomeReceiverTakesTheIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
        assertFalse(a.j(app, intent));

        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = "com.launcher";
        receiver.activityInfo.name = "com.launcher.BadgeReceiver";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, receiver);
        assertTrue(a.j(app, intent));
    }
}
