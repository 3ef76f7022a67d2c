/*
 * Posts an empty parameter set to the token URL and turns the reply into the callback's outcomes:
 * onStart when the request begins, then success with the token or failure with a message. A reply
 * counts as success only when its result field is the string "0". Any other result, and any
 * transport failure, go to onGetTokenFailed.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;

import org.json.JSONObject;

/**
 * Asks the server for an access token of the logged-in user (for web pages and micro-apps).
 */
public class TokenUtils {

    public interface TokenCallback {
        void onStart();

        void onGetTokenSuccess(String token);

        void onGetTokenFailed(String msg);
    }

    public static void requestToken(final TokenCallback callback) {
        FeedRequest.post(ImUrls.getTokenUrl(), new RequestParams(), new JsonResponseHandler() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The literal is the receiver, so a null result counts as a failure instead of
                // throwing.
                if ("0".equals(JsonUtils.getString(response, "result"))) {
                    callback.onGetTokenSuccess(JsonUtils.getString(response, "token"));
                } else {
                    callback.onGetTokenFailed(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // String.valueOf turns a null error message into the text "null" rather than
                // passing null on.
                callback.onGetTokenFailed(String.valueOf(error.getMessage()));
            }
        });
    }
}
