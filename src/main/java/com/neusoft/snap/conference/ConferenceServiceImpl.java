/*
 * Sends each conference operation to the server as one HTTP request and turns the JSON reply into
 * a call on the caller's callback. Every method fills a RequestParams, takes its URL from ImUrls
 * or ConferenceLoginGuard, and hands both to FeedRequest.get or FeedRequest.post together with an
 * anonymous JsonResponseHandler. Each handler treats a reply as successful only when its "code"
 * field is the string "0". Other codes, transport failures and exceptions thrown while reading the
 * reply all end in the callback's failure or error method. The class has no fields, so calls share
 * no state and need no set order. Every callback may be null, in which case the outcome is simply
 * dropped.
 */
package com.neusoft.snap.conference;

import android.text.TextUtils;

import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.conference.conflist.ConferenceListBean;
import com.neusoft.snap.conference.detail.ConferenceDetailBean;
import com.neusoft.snap.conference.microapp.ConfMicroAppListBean;
import com.neusoft.snap.conference.microapp.GroupAdminBean;
import com.neusoft.snap.conference.reservation.ReservationAuthBean;
import com.neusoft.snap.conference.reservation.ReserveConferenceBean;
import com.neusoft.snap.conference.signinstatitics.SignInListBean;
import com.neusoft.snap.conference.start.StartConfResultBean;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Implements ConferenceApi with no state of its own. Every public method is void, so results reach
 * the caller only through the callback it passes in, never as a return value.
 */
public class ConferenceServiceImpl implements ConferenceApi {

    /**
     * Reserves a new conference, or, when reconvene is true, calls the conference with id confid
     * again; confid is not sent at all when reconvene is false. Success here needs only code "0".
     * Unlike startConference and the fetch methods, the bean's data part is not checked before
     * onReserved is called.
     */
    @Override
    public void reserveConference(boolean reconvene, int confid, String confName, String confPwd, long startTime, int duration, int partNum, String ids, boolean retain, final ReserveCallback callback) {
        String params;
        String url = ImUrls.reserveConferenceUrl();
        RequestParams requestParams = new RequestParams();
        requestParams.put("confName", confName);
        requestParams.put("confPassword", confPwd);
        requestParams.put("startTime", startTime);
        requestParams.put("duration", duration);
        requestParams.put("confParties", partNum);
        requestParams.put("ids", ids);
        // The boolean retain goes out as the integer 1 or 0. editConference encodes its isReminder
        // flag the same way under the same key.
        if (retain) {
            requestParams.put("retain", 1);
        } else {
            requestParams.put("retain", 0);
        }
        // Reconvening an existing conference sends its id and uses its own failure message
        if (reconvene) {
            params = "再次召开会议失败";
            requestParams.put("confId", confid);
        } else {
            params = "预约会议失败";
        }
        // Final copy of the message chosen above. The anonymous handler below captures it and uses
        // it on every fallback path.
        final String failParam = params;
        // Reservation is a POST; the handler below decides between onReserved and onFailure.
        FeedRequest.post(url, requestParams, new JsonResponseHandler() {
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                try {
                    // The super call sits inside the try, so anything it throws is caught and
                    // reported through the fallback message too.
                    super.onSuccess(statusCode, response);
                    // The whole reply is turned back into a string and mapped onto
                    // ReserveConferenceBean. A null bean is treated as an unreadable reply.
                    ReserveConferenceBean bean = JsonUtils.fromJson(response.toString(), ReserveConferenceBean.class);
                    // TextUtils.equals is null-safe, so a missing code counts as failure instead
                    // of throwing. Example: {"code":"0"} reaches onReserved, while
                    // {"code":"1","msg":"x"} reaches onFailure("x").
                    if (bean != null && TextUtils.equals("0", bean.getCode())) {
                        if (callback != null) {
                            callback.onReserved(bean);
                        }
                    } else {
                        if (callback != null) {
                            // A bean that parsed but carries a non-zero code hands the server's
                            // own msg to the caller. Only a null bean falls back to the message
                            // chosen from reconvene.
                            callback.onFailure(bean != null ? bean.getMsg() : failParam);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the try block is printed here and turned into the fallback
                    // message. That includes one thrown by the caller's own onReserved, so the
                    // caller never receives the exception itself.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFailure(failParam);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (callback != null) {
                    callback.onFailure(failParam);
                }
            }

            // Only defers to the base handler. Reservation gives its callback no separate finish
            // signal.
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Looks up a conference by its number and password with a GET and hands back the parsed
     * StartConfResultBean. Success needs code "0" and a non-null data part. A reply with code "0"
     * but no data still goes to onFailure, carrying whatever msg the bean holds.
     */
    @Override
    public void startConference(String confNo, String confPwd, final StartConfCallback callback) {
        String url = ImUrls.startConferenceUrl();
        RequestParams params = new RequestParams();
        // Sent under the keys confNumber and password; confNo and confPwd are passed on unchanged.
        params.put("confNumber", confNo);
        params.put("password", confPwd);
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            // Transport failure, an unreadable reply and an exception all share
                            // this one fixed message. Only a parsed bean with a bad code or
                            // missing data supplies its own msg.
                            callback.onFailure("获取会议信息失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            StartConfResultBean bean = JsonUtils.fromJson(response.toString(), StartConfResultBean.class);
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    callback.onStarted(bean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onFailure(bean != null ? bean.getMsg() : "获取会议信息失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure("获取会议信息失败");
                            }
                        }
                    }

                });
    }

    /**
     * Loads one page of conferences for a group. groupId is used only to build the URL through
     * ConferenceLoginGuard.getConferenceListUrl and is not added to the request parameters. page
     * is sent as pageNo unchanged, so the caller must use the same page numbering the server
     * expects.
     */
    @Override
    public void fetchConferenceList(String groupId, int page, final ConferenceListCallback callback) {
        String url = ConferenceLoginGuard.getConferenceListUrl(groupId);
        RequestParams requestParams = new RequestParams();
        requestParams.put("pageNo", page);
        // Page size is fixed at 20. fetchSignInList uses the same size.
        requestParams.put("pageSize", 20);
        FeedRequest.get(url, requestParams,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取会议列表失败");
                        }
                    }

                    // This method, fetchSignInList and fetchMicroAppList are the only three that
                    // pass onFinish on to their callback. The other methods either just call the
                    // base handler or do not override it at all.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            ConferenceListBean bean = JsonUtils.fromJson(response.toString(), ConferenceListBean.class);
                            // Needs code "0" and non-null data. In every other case the fixed
                            // message is used, even when the server sent its own msg, so callers
                            // cannot tell the causes apart.
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    callback.onLoaded(bean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取会议列表失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取会议列表失败");
                            }
                        }
                    }

                });
    }

    /**
     * Fetches the detail of a conference in a group with a GET and delivers the parsed
     * ConferenceDetailBean.
     */
    @Override
    public void fetchDetail(String groupId, String confId, final DetailCallback callback) {
        String url = ImUrls.conferenceDetailUrl();
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        // confId is optional. When it is null or empty only groupId is sent, and the server
        // decides which conference's detail to return.
        if (!TextUtils.isEmpty(confId)) {
            params.put("confId", confId);
        }
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取会议信息失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            ConferenceDetailBean bean = JsonUtils.fromJson(response.toString(), ConferenceDetailBean.class);
                            // Same three-part check as the list fetch: parsed bean, code "0" and
                            // non-null data. The server's msg is not used; every failure carries
                            // the same fixed text.
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    callback.onDetailLoaded(bean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取会议信息失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取会议信息失败");
                            }
                        }
                    }

                });
    }

    /**
     * Edits an existing conference with a POST. The URL is built for groupId by
     * ConferenceLoginGuard, and confId travels as a parameter. The other fields use the same keys
     * as reserveConference, so the two requests differ mainly in URL and in confId always being
     * present.
     */
    @Override
    public void editConference(String groupId, int confId, String confName, String password,
                                 long startTime, int duration, int partisNum, String ids, boolean isReminder, final VoidCallback callback) {
        String url = ConferenceLoginGuard.getEditConferenceUrl(groupId);
        RequestParams params = new RequestParams();
        params.put("confName", confName);
        params.put("confId", confId);
        params.put("confPassword", password);
        params.put("startTime", startTime);
        params.put("duration", duration);
        params.put("confParties", partisNum);
        params.put("ids", ids);
        // isReminder is sent under the key "retain" as 1 or 0, the same key and encoding
        // reserveConference uses for its retain flag.
        if (isReminder) {
            params.put("retain", 1);
        } else {
            params.put("retain", 0);
        }
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onFailure("编辑会议失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            // No bean is built here. The reply is read as raw JSON, and only its
                            // code and msg fields matter. A reply with code "0" succeeds whatever
                            // else it holds.
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                // On a non-zero code, the msg field is handed to onFailure exactly
                                // as JsonUtils.getString returns it. No fixed fallback is put in
                                // its place.
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onFailure(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure("编辑会议失败");
                            }
                        }
                    }

                });
    }

    /**
     * Cancels a conference by its integer id with a POST. The reply is handled with the same raw
     * code and msg check that editConference uses.
     */
    @Override
    public void cancelConference(int confId, final VoidCallback callback) {
        String url = ImUrls.cancelConferenceUrl();
        RequestParams params = new RequestParams();
        params.put("confId", confId);
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onFailure("取消会议失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            // Success depends only on the code field. On failure the server's msg
                            // is passed on, and the fixed text is used only for transport errors
                            // and exceptions.
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onFailure(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure("取消会议失败");
                            }
                        }
                    }

                });
    }

    /**
     * Loads one page of sign-in records, 20 per page, and forwards onFinish to the callback as the
     * conference list does.
     */
    @Override
    public void fetchSignInList(String confId, int pageNo, final SignInListCallback callback) {
        String url = ImUrls.signInListUrl();
        RequestParams params = new RequestParams();
        // The value passed as confId is sent under the key groupId. signIn,
        // fetchSignInStatus and checkGroupAdmin do the same.
        params.put("groupId", confId);
        params.put("pageNo", pageNo);
        params.put("pageSize", 20);
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取签到列表失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            SignInListBean bean = JsonUtils.fromJson(response.toString(), SignInListBean.class);
                            // Needs a parsed bean, code "0" and non-null data. The server's msg is
                            // not used on failure.
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    callback.onLoaded(bean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取签到列表失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取签到列表失败");
                            }
                        }
                    }

                });
    }

    /**
     * Records a sign-in with a POST. Only the raw code field decides between onSuccess and
     * onFailure, and on a non-zero code the server's msg is passed on.
     */
    @Override
    public void signIn(String confId, final SignInCallback callback) {
        String url = ImUrls.signInUrl();
        RequestParams params = new RequestParams();
        params.put("groupId", confId);
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onFailure("签到失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            // Example: {"code":"0"} calls onSuccess, while {"code":"2","msg":"m"}
                            // calls onFailure("m").
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                if (callback != null) {
                                    callback.onSuccess();
                                }
                            } else {
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onFailure(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure("签到失败");
                            }
                        }
                    }

                });

    }

    /**
     * Asks the server for the sign-in state of the given id with a GET and reports it as a boolean
     * through onResult.
     */
    @Override
    public void fetchSignInStatus(String confId, final SignInStatusCallback callback) {
        String url = ImUrls.signInStatusUrl();
        RequestParams params = new RequestParams();
        params.put("groupId", confId);
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取签到信息失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                // Only the exact string "1" counts as signed in; any other value
                                // gives false. Example: {"code":"0","signIn":"1"} gives
                                // onResult(true), while {"code":"0","signIn":"0"} gives
                                // onResult(false).
                                boolean signIn = TextUtils.equals("1", JsonUtils.getString(response, "signIn"));
                                if (callback != null) {
                                    callback.onResult(signIn);
                                }
                            } else {
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取签到信息失败");
                            }
                        }
                    }

                });

    }

    /**
     * Asks whether the given user may reserve conferences. Although it only reads data, it is sent
     * as a POST with userId as its single parameter.
     */
    @Override
    public void fetchReservationAuth(String userId, final ReservationAuthCallback callback) {
        String url = ImUrls.reservationAuthUrl();
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取预约权限信息失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            ReservationAuthBean bean = JsonUtils.fromJson(response.toString(), ReservationAuthBean.class);
                            // Needs a parsed bean, code "0" and non-null data. A non-zero code is
                            // reported with the fixed message rather than the server's msg.
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    // Permission is granted only when the reservation value equals
                                    // 1. Example: 1 gives onResult(true); 0 or any other number
                                    // gives onResult(false).
                                    callback.onResult(bean.getData().getReservation() == 1);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取预约权限信息失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取预约权限信息失败");
                            }
                        }
                    }

                });

    }

    /**
     * Asks, with a POST, for the remainNumPartis count the server returns for the window given by
     * startTime and duration. Unlike the other methods, duration here is a long.
     */
    @Override
    public void fetchRemainParties(long startTime, long duration, String confNo, final RemainPartiesCallback callback) {
        String url = ImUrls.remainPartiesUrl();
        RequestParams params = new RequestParams();
        params.put("startTime", startTime);
        params.put("duration", duration);
        // confNumber is added only when confNo is non-empty. With a null or empty confNo, only the
        // time window is sent.
        if (!TextUtils.isEmpty(confNo)) {
            params.put("confNumber", confNo);
        }
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取剩余并发方数失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                // 0 is passed to JsonUtils.getInt as the fallback value for
                                // remainNumPartis. Whatever value results is handed to onResult
                                // unchanged.
                                int remainNumPartis = JsonUtils.getInt(response,
                                        "remainNumPartis", 0);
                                if (callback != null) {
                                    callback.onResult(remainNumPartis);
                                }
                            } else {
                                // A non-zero code passes the server's msg on to onError. Only
                                // transport errors and exceptions use the fixed message.
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onError(msg);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取剩余并发方数失败");
                            }
                        }
                    }

                });

    }

    /**
     * Loads the micro apps of a group with a GET and delivers the parsed ConfMicroAppListBean. It
     * forwards onFinish to the callback as the list fetches do.
     */
    @Override
    public void fetchMicroAppList(String groupId, final MicroAppListCallback callback) {
        String url = ImUrls.confMicroAppListUrl();
        RequestParams params = new RequestParams();
        params.put("groupId", groupId);
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取数据失败");
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (callback != null) {
                            callback.onFinish();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            ConfMicroAppListBean bean = JsonUtils.fromJson(response.toString(), ConfMicroAppListBean.class);
                            // Needs a parsed bean, code "0" and non-null data. Every failure path
                            // reports the same fixed message, whatever the server sent.
                            if (bean != null && TextUtils.equals("0", bean.getCode()) && bean.getData() != null) {
                                if (callback != null) {
                                    callback.onLoaded(bean);
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取数据失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取数据失败");
                            }
                        }


                    }

                });

    }

    /**
     * Asks, with a GET, whether the admin or creator field of the reply is "1" for the given id.
     * The id is sent under groupId, as the comment in fetchSignInList notes.
     */
    @Override
    public void checkGroupAdmin(String confId, final CheckCallback callback) {
        String url = ImUrls.groupAdminUrl();
        RequestParams params = new RequestParams();
        params.put("groupId", confId);
        FeedRequest.get(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onError("获取信息失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            GroupAdminBean bean = JsonUtils.fromJson(response.toString(), GroupAdminBean.class);
                            // A null bean gets the fixed message. A parsed bean with a non-zero
                            // code passes its own msg to onError.
                            if (bean != null) {
                                if (TextUtils.equals("0", bean.getCode())) {
                                    if (callback != null) {
                                        // True when either field is exactly "1". Example: admin
                                        // "0" and creator "1" gives true; both "0", or both
                                        // missing, gives false. The result is computed only when a
                                        // callback exists.
                                        boolean result = TextUtils.equals("1", bean.getAdmin()) || TextUtils.equals("1", bean.getCreator());
                                        callback.onResult(result);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onError(bean.getMsg());
                                    }
                                }
                            } else {
                                if (callback != null) {
                                    callback.onError("获取信息失败");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onError("获取信息失败");
                            }
                        }
                    }

                });


    }

    /**
     * Publishes the conference with a POST. confId is sent under the key "id", unlike the confId
     * and groupId keys the other methods use.
     */
    @Override
    public void publishConference(String confId, final PublishCallback callback) {
        String url = ImUrls.publishUrl();
        RequestParams params = new RequestParams();
        params.put("id", confId);
        FeedRequest.post(url, params,
                new JsonResponseHandler() {
                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        if (callback != null) {
                            callback.onFailure("发布失败");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            super.onSuccess(statusCode, response);
                            // Reads the raw code field. "0" calls onPublished; any other code
                            // passes the server's msg to onFailure.
                            if (TextUtils.equals("0", JsonUtils.getString(response, "code"))) {
                                if (callback != null) {
                                    callback.onPublished();
                                }
                            } else {
                                String msg = JsonUtils.getString(response, "msg");
                                if (callback != null) {
                                    callback.onFailure(msg);
                                }
                            }
                        } catch (Exception e) {
                            // Exceptions, including any thrown from the caller's onPublished, are
                            // printed and reported with the fixed publish failure message.
                            e.printStackTrace();
                            if (callback != null) {
                                callback.onFailure("发布失败");
                            }
                        }
                    }

                });

    }

}
