/*
 * Hands a URL to NavigationUtils.openWebUrl together with the activity that opens it.
 */
package com.belrozo.videobox.util;

import com.neusoft.nmaf.common.NavigationUtils;

import us.zoom.androidlib.app.ZMActivity;

/** Opens a web page in the app's web view. */
public final class WebPageUtils {
    private WebPageUtils() {
    }

    public static void openWebPage(ZMActivity activity, String url, String title) {
        NavigationUtils.openWebUrl(activity, url);
    }
}
