/*
 * Carries out ReserveService through FeedRequest POST requests. reserve and edit build their
 * common fields with params() and then add their own fields. Each handler treats a "code" of "0"
 * as success and passes any other code's "msg" to the failure method. A transport error always
 * gives the fixed FAILED message, so the response body is never shown.
 */
package com.neusoft.snap.train;

import android.text.TextUtils;

import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/** ReserveService on the server's conference and training paths. */
public class ReserveServiceImpl implements ReserveService {
    /**
     * Message used for transport errors and for a reservation response that cannot be parsed.
     */
    private static final String FAILED = "网络请求失败";

    @Override
    public void queryMaxParties(long startTime, long duration, String confNumber, final MaxPartiesCallback callback) {
        RequestParams params = new RequestParams();
        params.put("startTime", startTime);
        params.put("duration", duration);
        // An empty or null conference number is left out of the request instead of being sent
        // blank.
        if (!TextUtils.isEmpty(confNumber)) {
            params.put("confNumber", confNumber);
        }
        FeedRequest.post(ImUrls.remainPartiesUrl(), params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(JsonUtils.getString(response, "code"))) {
                    // A missing "remainNumPartis" field gives 0, which reads as no places left.
                    callback.onSuccess(JsonUtils.getInt(response, "remainNumPartis", 0));
                } else {
                    callback.onFailure(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailure(FAILED);
            }
        });
    }

    @Override
    public void reserve(boolean again, int baseConfId, String name, String password, long startTime, int duration,
                        int parties, String memberIds, boolean retain, long signUpEndTime, String signUpState,
                        final ReserveCallback callback) {
        RequestParams params = params(name, password, startTime, duration, parties, memberIds, retain, signUpEndTime, signUpState);
        // Only a reconvene sends confId; a fresh reservation leaves it out.
        if (again) {
            params.put("confId", baseConfId);
        }
        FeedRequest.post(ImUrls.getRestServerUrl() + "train/reserve", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // The whole response is parsed into the bean, which carries its own code and
                // message.
                ReserveConferenceBean bean = JsonUtils.fromJson(response.toString(), ReserveConferenceBean.class);
                if (bean != null && "0".equals(bean.getCode())) {
                    callback.onSuccess(bean);
                } else {
                    // If parsing gives null, FAILED is reported instead of a server message.
                    callback.onFailure(bean == null ? FAILED : bean.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailure(FAILED);
            }
        });
    }

    @Override
    public void edit(String status, int confId, String name, String password, long startTime, int duration, int parties,
                     String memberIds, boolean retain, long signUpEndTime, String startUserId, String signUpState,
                     final EditCallback callback) {
        RequestParams params = params(name, password, startTime, duration, parties, memberIds, retain, signUpEndTime, signUpState);
        // confId, status and startUserId are the only fields that edit adds on top of the shared
        // ones.
        params.put("confId", confId);
        params.put("status", status);
        params.put("startUserId", startUserId);
        FeedRequest.post(ImUrls.getRestServerUrl() + "train/edit", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(JsonUtils.getString(response, "code"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(JsonUtils.getString(response, "msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailure(FAILED);
            }
        });
    }

    /**
     * The fields shared by reserve and edit, so both send the same names and formats.
     */
    private static RequestParams params(String name, String password, long startTime, int duration, int parties,
                                        String memberIds, boolean retain, long signUpEndTime, String signUpState) {
        RequestParams params = new RequestParams();
        params.put("confName", name);
        params.put("confPassword", password);
        params.put("startTime", startTime);
        params.put("duration", duration);
        params.put("confParties", parties);
        params.put("ids", memberIds);
        // The flag is sent as "1" or "0" rather than as true or false.
        params.put("retain", retain ? "1" : "0");
        params.put("signUpEndTime", signUpEndTime);
        params.put("signUpState", signUpState);
        return params;
    }
}
