/*
 * Collects a request's parameters in insertion order; AsyncHttpClient copies them, in that order,
 * into a query string or form body.
 */
package com.neusoft.nmaf.network.http;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form parameters of an HTTP request, in the order they are put.
 */
public class RequestParams {
    private final Map<String, String> params = new LinkedHashMap<>();

    public void put(String key, String value) {
        // A null key or value is dropped silently. Putting a key again replaces its value but
        // keeps its first position.
        if (key != null && value != null) {
            params.put(key, value);
        }
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public Map<String, String> getParams() {
        return params;
    }
}
