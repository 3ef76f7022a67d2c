package com.belrozo.videobox;

import android.content.Context;

import com.neusoft.snap.SnapApplication;

/** The application's context, for code without a screen. */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return SnapApplication.getAppContext();
    }

    public static Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("no application context");
        }
        return context;
    }
}
