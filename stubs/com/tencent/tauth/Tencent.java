/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served by any registry): there is
 * no QQ app to hand the share to. shareToQQ records the share (SHARES) and answers the listener
 * at once: complete, or an error when the bundle has no target URL.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tencent {
    /** Every share handed to QQ, oldest first. */
    public static final List<Bundle> SHARES = new CopyOnWriteArrayList<>();
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    /**
     * Unlike the QQ SDK, which opens QQ and reports the result later through the activity result,
     * this stub never leaves the app.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (params.getString("targetUrl") == null) {
            listener.onError(new UiError(-6, "targetUrl is null"));
            return;
        }
        params.putString("appId", appId);
        SHARES.add(params);
        listener.onComplete(null);
    }
}
