/*
 * Asks the system connectivity service, through the application context, whether the active
 * network is connected right now.
 */
package com.neusoft.snap.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.neusoft.snap.SnapApplication;

/**
 * Whether the device has a connected network.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) SnapApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
