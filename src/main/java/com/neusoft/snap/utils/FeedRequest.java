/*
 * Sends GET and POST requests through the shared IM HTTP client, putting the server address in
 * front of relative paths. The instance form and request both just forward to the static get.
 */
package com.neusoft.snap.utils;

import android.content.Context;

import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;

/**
 * Requests to the app's server; a path without a scheme is taken under the server address.
 */
public class FeedRequest {
    private static final FeedRequest INSTANCE = new FeedRequest();

    public static FeedRequest getInstance() {
        return INSTANCE;
    }

    public static RequestHandle post(String url, RequestParams params, JsonResponseHandler handler) {
        return ImConnection.getHttpClient().post(absolute(url), params, handler);
    }

    public static RequestHandle get(String url, RequestParams params, JsonResponseHandler handler) {
        return ImConnection.getHttpClient().get(absolute(url), params, handler);
    }

    /**
     * Always a GET, whatever the path.
     */
    public static RequestHandle request(String path, RequestParams params, JsonResponseHandler handler) {
        return get(path, params, handler);
    }

    /**
     * The context is not used.
     */
    public RequestHandle get(Context context, String url, RequestParams params, JsonResponseHandler handler) {
        return get(url, params, handler);
    }

    private static String absolute(String url) {
        // For example, "train/detail" becomes the server address followed by train/detail; the
        // scheme check is case-sensitive.
        return url.startsWith("http://") || url.startsWith("https://") ? url : ImUrls.getServerUrl() + url;
    }
}
