/* Stand-in for the meeting SDK's UI/util library (us.zoom.androidlib), which can't be had. */
package us.zoom.androidlib.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import us.zoom.androidlib.app.ZMActivity;

/** Whether the device has a fingerprint reader with a fingerprint enrolled. */
public class FingerprintUtil {
    private static final FingerprintUtil INSTANCE = new FingerprintUtil();
    private FingerprintManager manager;

    public static FingerprintUtil getInstance() {
        return INSTANCE;
    }

    public void init(ZMActivity activity) {
        manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public boolean isFingerprintAvailable() {
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
