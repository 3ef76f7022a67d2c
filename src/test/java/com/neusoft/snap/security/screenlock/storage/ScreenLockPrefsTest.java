/*
 * Checks that screen-lock and fingerprint flags are stored separately for each user in the
 * SnapUserSecurity preferences, and where the security config directory sits. init must be called
 * with the application before flags are set or read.
 */
package com.neusoft.snap.security.screenlock.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(SnapTestRunner.class)
public class ScreenLockPrefsTest {

    @Test
    public void lockAndFingerprintFlagsArePerUser() {
        Application app = RuntimeEnvironment.getApplication();
        ScreenLockPrefs.init(app);
        // Sets each flag for a different user, so reading the other user's flag shows that they do
        // not share storage.
        ScreenLockPrefs.setHasSetScreenLock("zhang", true);
        ScreenLockPrefs.setHasStartFingerPrint("li", true);
        assertTrue(ScreenLockPrefs.getHasSetScreenLock("zhang"));
        assertFalse(ScreenLockPrefs.getHasSetScreenLock("li"));
        assertTrue(ScreenLockPrefs.getHasStartFingerPrint("li"));
        assertFalse(ScreenLockPrefs.getHasStartFingerPrint("zhang"));
        // The stored key is the user name followed by the flag name, so "zhang" gives
        // "zhanghasSetScreenLock".
        assertTrue(app.getSharedPreferences("SnapUserSecurity", 0).getBoolean("zhanghasSetScreenLock", false));
    }

    @Test
    public void securityConfigLivesUnderTheFilesDirectory() {
        Application app = RuntimeEnvironment.getApplication();
        // The directory is the files directory plus "/securityConfig/", including the trailing
        // slash.
        assertEquals(app.getFilesDir().getAbsolutePath() + "/securityConfig/", SecurityConfigPaths.getSecurityConfigDir());
    }
}
