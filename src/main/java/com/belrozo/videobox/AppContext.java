package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;

import com.belrozo.videobox.mainboard.Mainboard;
import com.neusoft.snap.SnapApplication;

/** The application's context, for code without a screen; once initialised, also the meeting engine's process context. */
public final class AppContext extends ContextWrapper {
    private static AppContext instance;

    private AppContext(Context base) {
        super(base);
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

    public static Context getGlobalContext() {
        return getContext();
    }

    public static Application getGlobalApplication() {
        return (Application) requireContext().getApplicationContext();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void initialize(Application application, boolean multiProcess, int processType) {
        instance = new AppContext(application);
    }

    /** Starts the engine's core. */
    public void initMainboard() {
        Mainboard.getMainboard().initialize();
    }
}
