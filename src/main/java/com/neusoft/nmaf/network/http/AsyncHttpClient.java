/*
 * Sends GET and POST requests through one shared OkHttp client and reports each one to a
 * JsonResponseHandler. get puts the parameters into the query string and post puts them into a
 * form body. Both go through send, which adds the session token, calls onStart, queues the call
 * and returns a RequestHandle for it. On OkHttp's background thread the body is read, and deliver
 * then posts the outcome and onFinish to the main looper. If the call was cancelled by then,
 * neither is posted.
 */
package com.neusoft.nmaf.network.http;

import android.os.Handler;
import android.os.Looper;

import com.neusoft.nmaf.im.ImSessionManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP client: form parameters out, a JSON object back, the session token in the
 * "token" header, the handler called on the main thread.
 */
public class AsyncHttpClient {
    /**
     * One client for every request, so connections and threads are shared; both connecting and
     * reading give up after 30 seconds.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();
    /**
     * Bound to the main looper, so every handler callback except onStart runs on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RequestHandle get(String url, RequestParams params, JsonResponseHandler handler) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                builder.addQueryParameter(param.getKey(), param.getValue());
            }
        }
        return send(new Request.Builder().url(builder.build()), handler);
    }

    public RequestHandle post(String url, RequestParams params, JsonResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.getParams().entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return send(new Request.Builder().url(url).post(body.build()), handler);
    }

    private RequestHandle send(Request.Builder request, final JsonResponseHandler handler) {
        // The header is left out when there is no session, for example before login.
        String token = ImSessionManager.getInstance().getToken();
        if (token != null) {
            request.header("token", token);
        }
        final Call call = CLIENT.newCall(request.build());
        // Runs at once on the caller's thread, before the request goes out and before any other
        // callback.
        handler.onStart();
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, () -> handler.onFailure(e, e.getMessage()), handler);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                final int code = response.code();
                // Read here on OkHttp's thread because string() does I/O. A missing body becomes
                // "", which then fails JSON parsing and goes to onFailure.
                final String text = response.body() == null ? "" : response.body().string();
                // Releases the connection before the work is handed to the main thread.
                response.close();
                deliver(call, () -> {
                    JSONObject json = null;
                    try {
                        // A body that is not a JSON object calls onFailure with the raw text and
                        // leaves json null. For example, an HTML page with status 500 gives one
                        // onFailure carrying that page, not a second one for the status.
                        json = new JSONObject(text);
                    } catch (Exception e) {
                        handler.onFailure(e, text);
                    }
                    if (json != null) {
                        // A JSON body with status 404 still fails, with an IOException "HTTP 404"
                        // and the body text.
                        if (code >= 200 && code < 300) {
                            handler.onSuccess(code, json);
                        } else {
                            handler.onFailure(new IOException("HTTP " + code), text);
                        }
                    }
                }, handler);
            }
        });
        return new RequestHandle(call);
    }

    private void deliver(final Call call, final Runnable result, final JsonResponseHandler handler) {
        mainHandler.post(() -> {
            // Checked on the main thread just before delivery, so a cancel that lands before then
            // silences both the result and onFinish; onStart has already been heard.
            if (!call.isCanceled()) {
                result.run();
                handler.onFinish();
            }
        });
    }
}
