/*
 * Callbacks for one request with a JSON answer. All of them do nothing by default, so a caller
 * overrides only the ones it needs.
 */
package com.neusoft.nmaf.network.http;

import org.json.JSONObject;

/**
 * Hears an HTTP request with a JSON answer, on the main thread: onStart, then onSuccess or
 * onFailure, then onFinish. The two-argument onSuccess hands the answer on to the one-argument
 * form, so a caller overrides whichever it needs.
 */
public class JsonResponseHandler {

    public void onStart() {
    }

    public void onSuccess(int statusCode, JSONObject response) {
        // Passes the answer on without its status code. A subclass that overrides this form stops
        // the one-argument onSuccess from being called.
        onSuccess(response);
    }

    public void onSuccess(JSONObject response) {
    }

    public void onFailure(Throwable error, String content) {
    }

    public void onFinish() {
    }
}
