/*
 * The app's Application. When the process starts it keeps the application context in a static
 * field, so getAppContext can return it, and then initialises the video library and the shared
 * image loader with the default configuration.
 */
package com.neusoft.snap;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The app's Application: keeps the application context for the code that has no other, and
 * sets up the image loader.
 */
public class SnapApplication extends Application {

    public static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the libraries below are initialised, so getAppContext returns a context from
        // here on.
        context = getApplicationContext();
        com.belrozo.videobox.AppContext.initialize(this, false, 0);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
