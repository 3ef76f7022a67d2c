package com.belrozo.videobox;

import com.belrozo.videobox.util.PreferenceUtil;

/** Whether the user chose fingerprint sign-in and fingerprint lock. */
public final class FingerprintSettings {
    private static final FingerprintSettings INSTANCE = new FingerprintSettings();

    public static FingerprintSettings getInstance() {
        return INSTANCE;
    }

    public boolean isSignInEnabled() {
        return PreferenceUtil.readBooleanValue("fingerprint.sign_in", false);
    }

    public boolean isLockEnabled() {
        return PreferenceUtil.readBooleanValue("fingerprint.lock", false);
    }
}
