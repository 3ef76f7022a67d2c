/*
 * Writes the logged-in user's screen-lock flags to ScreenLockPrefs. Every write first goes through
 * user(), which calls init with the application context and then returns the current user id as
 * the key.
 */
package com.neusoft.snap.security.screenlock.settings;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.security.screenlock.storage.ScreenLockPrefs;

/** The screen-lock flags of the logged-in user (ScreenLockPrefs, keyed by the user id). */
public class ScreenLockSettings {

    /**
     * init runs on every call, so the setters work even if nothing else has set up ScreenLockPrefs
     * yet.
     */
    private static String user() {
        ScreenLockPrefs.init(SnapApplication.getAppContext());
        return ImSessionManager.getInstance().getUserId();
    }

    public static void setScreenLockEnabled(boolean enabled) {
        ScreenLockPrefs.setHasSetScreenLock(user(), enabled);
    }

    public static void setFirstSetScreenLock(boolean first) {
        ScreenLockPrefs.setFirstSetScreenLock(user(), first);
    }
}
