/*
 * Wraps the OkHttp call behind one request so its caller can cancel it or ask whether it was
 * cancelled.
 */
package com.neusoft.nmaf.network.http;

import okhttp3.Call;

/**
 * A running HTTP request; cancelling it means its handler hears nothing more.
 */
public class RequestHandle {
    private final Call call;

    RequestHandle(Call call) {
        this.call = call;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // Marks the call cancelled; AsyncHttpClient checks this flag before handing anything to
        // the handler.
        call.cancel();
        return true;
    }

    public boolean isCancelled() {
        return call.isCanceled();
    }
}
