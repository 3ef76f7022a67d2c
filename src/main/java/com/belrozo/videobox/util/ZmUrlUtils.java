/*
 * Derives web addresses from the server URL that ImUrls gives.
 */
package com.belrozo.videobox.util;

import com.neusoft.nmaf.im.config.ImUrls;

/** The meeting service's web addresses, under the app's server. */
public final class ZmUrlUtils {
    private ZmUrlUtils() {
    }

    public static String getWebDomain() {
        // getHost returns null when the URL has no host part.
        return android.net.Uri.parse(ImUrls.getServerUrl()).getHost();
    }

    public static String getPrivacyPolicyUrl() {
        // No slash is inserted, so the server URL must end with one.
        return ImUrls.getServerUrl() + "privacy";
    }
}
