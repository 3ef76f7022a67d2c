/*
 * Gathers a URL and form parameters in one object, then posts them through FeedRequest. The URL
 * must be built before send is called.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestHandle;
import com.neusoft.nmaf.network.http.RequestParams;

/**
 * A publish request: the caller builds its URL on the builder that getUrlBuilder returns, puts
 * the parameters, then sends it as a POST.
 */
public class PublishRequest {
    private final StringBuilder url = new StringBuilder();
    private final RequestParams params = new RequestParams();

    public StringBuilder getUrlBuilder(String baseUrl) {
        // Clears any earlier URL, so a second call starts over instead of appending to the old
        // one.
        url.setLength(0);
        return url.append(baseUrl);
    }

    public void put(String key, String value) {
        params.put(key, value);
    }

    /**
     * Sends whatever the builder holds at this moment. Parameters put earlier stay, because params
     * is never cleared.
     */
    public RequestHandle send(JsonResponseHandler handler) {
        return FeedRequest.post(url.toString(), params, handler);
    }
}
