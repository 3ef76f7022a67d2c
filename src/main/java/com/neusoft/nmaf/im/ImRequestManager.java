/*
 * Builds a JSON frame {topic, key, params} for each request, records the callback under its key in
 * a concurrent map, and sends the frame through ImConnection. onResponse looks the key up and
 * posts onSuccess or onFailure to the main looper. The entry stays in the map until
 * completeRequest, handleFailedRequest or failAll removes it, or until the send itself fails. The
 * map is shared between the sending thread and whichever thread delivers answers.
 */
package com.neusoft.nmaf.im;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.common.RequestKeyUtils;
import com.neusoft.nmaf.im.beans.ImResponseBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sends requests over the IM connection and hands each answer, on the main thread, to the
 * callback whose request key it carries. A request stays pending until it is completed or fails.
 */
public class ImRequestManager {
    private static final ImRequestManager INSTANCE = new ImRequestManager();
    private static final Gson GSON = new Gson();

    private final Map<String, ImRequestCallback> pending = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static ImRequestManager getInstance() {
        return INSTANCE;
    }

    public void sendRequest(String topic, Map<String, String> params, ImRequestCallback callback) {
        send(topic, GSON.toJsonTree(params), callback);
    }

    public void sendRequest(String topic, List<String> params, ImRequestCallback callback) {
        send(topic, GSON.toJsonTree(params), callback);
    }

    private void send(String topic, com.google.gson.JsonElement params, final ImRequestCallback callback) {
        String key = callback.getRequestKey();
        JsonObject request = new JsonObject();
        request.addProperty("topic", topic);
        request.addProperty("key", key);
        request.add("params", params);
        // Put in the map before sending so that an answer arriving at once still finds its
        // callback. If ImConnection.send returns false the entry is removed again, and the failure
        // is posted rather than called directly so it always reaches the callback on the main
        // thread.
        pending.put(key, callback);
        if (!ImConnection.send(request.toString())) {
            pending.remove(key);
            mainHandler.post(() -> callback.onFailure("IM not connected"));
        }
    }

    /** An answer of the server: {"topic","key","body"} or {"topic","key","error"}. */
    void onResponse(JsonObject frame) {
        // An answer whose key has no pending callback, such as one already completed or failed, is
        // dropped.
        final ImRequestCallback callback = pending.get(frame.get("key").getAsString());
        if (callback == null) {
            return;
        }
        if (frame.has("error")) {
            final String error = frame.get("error").getAsString();
            mainHandler.post(() -> callback.onFailure(error));
        } else {
            // The whole frame is parsed, so topic, key and body all land in the bean.
            final ImResponseBean bean = GSON.fromJson(frame, ImResponseBean.class);
            mainHandler.post(() -> callback.onSuccess(bean));
        }
    }

    public void completeRequest(Constant.Topic topic, Map<String, String> params) {
        // The key is rebuilt from the topic and params by RequestKeyUtils.buildKey. It must equal
        // the key the callback gave, or the entry stays.
        pending.remove(RequestKeyUtils.buildKey(topic.getTopicStr(), params));
    }

    public void handleFailedRequest(Constant.Topic topic, String targetId) {
        // Here the key is the topic string followed directly by targetId; for example, topic
        // string "t" and target "42" remove the entry "t42".
        pending.remove(topic.getTopicStr() + targetId);
    }

    /** The connection is gone: every pending request fails. */
    void failAll(final String reason) {
        // Every callback is posted first and the map is cleared afterwards.
        for (final ImRequestCallback callback : pending.values()) {
            mainHandler.post(() -> callback.onFailure(reason));
        }
        pending.clear();
    }
}
