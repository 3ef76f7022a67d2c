package com.neusoft.snap;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for the code that has no other.
 */
public class SnapApplication extends Application {

    public static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
