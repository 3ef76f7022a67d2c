/*
 * Backs the AI search screens with two visibility lookups and a feature launcher.
 * fetchVisibleState and fetchAppState each send one request and report through ResultCallback. A
 * nonzero or missing code, or an unreadable flag, becomes onResult(false), and a failed request
 * becomes onError. openFeature maps a fixed feature key to an activity start. It treats any other
 * key as a web page that opens only after a token request succeeds.
 */
package com.neusoft.snap.aisearch;

import android.content.Context;
import android.content.Intent;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.common.Constant;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.activities.teleconfrence.TeleconfrenceActivity;
import com.neusoft.snap.activities.webView.CommunityActivity;
import com.neusoft.snap.activities.webView.FeedbackActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.pingan.activity.ExpertActivity;
import com.neusoft.snap.pingan.activity.InviteCalenderActivity;
import com.neusoft.snap.pingan.activity.InviteListActivity;
import com.neusoft.snap.pingan.activity.PrefessionalBranchListActivity;
import com.neusoft.snap.pingan.activity.ProductListActivity;
import com.neusoft.snap.pingan.activity.ProjectListActivity;
import com.neusoft.snap.pingan.mail.activities.MailMainActivity;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AiSearchHelper {
    /**
     * Receives the outcome of a visibility lookup: onResult carries the flag, and onError reports
     * that the request itself failed.
     */
    public interface ResultCallback {
        void onResult(boolean visible);
        void onError();
    }

    /**
     * Asks the server by GET, with a userId parameter, whether that user may be shown; the
     * callback gets onResult or onError depending on how the request ends.
     */
    public static void fetchVisibleState(String userId, final ResultCallback callback){
        RequestParams params = new RequestParams();
        params.put("userId",userId);
        FeedRequest.get("user/visiblestate/obtain",params,new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                // A missing code defaults to -1, so a reply without one counts as a refusal: for
                // example {"result":true} alone yields onResult(false).
                int code =  JsonUtils.getInt(response, "code", -1);
                if(code!=0){
                    callback.onResult(false);
                    return;
                }
                boolean visible = false;
                try {
                    // If result is absent or not a boolean, getBoolean throws, the exception is
                    // only logged and visible stays false, so the caller still gets
                    // onResult(false).
                    visible = response.getBoolean("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(visible);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError();
            }
        });
    }
    /**
     * Same pattern as fetchVisibleState, but keyed by appId, sent by POST to the app visibility
     * URL, and with the flag read from data instead of result.
     */
    public static void fetchAppState(String appId, final ResultCallback callback){
        RequestParams params = new RequestParams();
        params.put("appId",appId);
        FeedRequest.post(ImUrls.getAppVisibleStateUrl(),params,new JsonResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onSuccess(int statusCode, JSONObject response) {
                int code =  JsonUtils.getInt(response, "code", -1);
                if(code!=0){
                    callback.onResult(false);
                    return;
                }
                boolean visible = false;
                try {
                    visible = response.getBoolean("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onResult(visible);

            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError();
            }
        });
    }

    /**
     * 根据点击的事件，跳转对应的页面
     */
    public static void openFeature(final Context context, final String feature) {
        // One Intent is prepared and filled by whichever branch matches; keys match exactly and
        // case-sensitively, and feature must not be null since equals is called on it.
        Intent intent = new Intent();
        if (feature.equals("shequ")) {
            //社区
            intent.setClass(context, CommunityActivity.class);
            context.startActivity(intent);
        }else  if (feature.equals("pan")){
            //我的云盘
            intent.putExtra(Constant.ONLINE_DISK_FOLDER_ID, "0");
            // The folder id "0" and the localized my-online-disk title are passed as extras for
            // the disk screen to start from.
            intent.putExtra(Constant.ONLINE_DISK_TITLE, context.getString(R.string.my_online_disk));
            intent.setClass(context, OnlineDiskActivity.class);
            context.startActivity(intent);
        }else if(feature.equals("mail")){
            //邮箱
            intent.setClass(context, MailMainActivity.class);
            context.startActivity(intent);
        }else if(feature.equals("audio-conference")){
            //发起语音会议
            intent.putExtra("type","voice");
            // The audio and video branches differ only in the type extra given to the same
            // conference activity.
            intent.setClass(context, TeleconfrenceActivity.class);
            context.startActivity(intent);
        }else if(feature.equals("video-conference")){
            //发起视频会议
            intent.putExtra("type", "video");
            intent.setClass(context, TeleconfrenceActivity.class);
            context.startActivity(intent);
        }else if(feature.equals("creategroup")){
            //发起群聊
            NavigationUtils.startCreateGroup(context, null, null);
        }else if(feature.equals("feedback")){
            //我要反馈
            intent.setClass(context, FeedbackActivity.class);
            context.startActivity(intent);
        }else if(feature.equals("invite")){
            //路演申请
            intent.setClass(context, InviteListActivity.class);
            context.startActivity(intent);
        } else if (feature.equals("project")) { //项目列表
            intent.setClass(context, ProjectListActivity.class);
            context.startActivity(intent);
        } else if (feature.equals("calendar")) { //路演日历
            intent.setClass(context, InviteCalenderActivity.class);
            context.startActivity(intent);
        }else if (feature.equals("profession_team")) { //专业团队列表
            intent.setClass(context, PrefessionalBranchListActivity.class);
            context.startActivity(intent);
        }else if (feature.equals("product")) { //团队服务及产品列表
            intent.setClass(context, ProductListActivity.class);
            context.startActivity(intent);
        }else if (feature.equals("quickQA")) { //快速问答
            intent.setClass(context, ExpertActivity.class);
            context.startActivity(intent);
        }else {
            //普通H5
            if(feature.contains("http://www.hao123.com")){
                // Any feature containing this one address stops here with an under-development
                // toast and is never opened.
                ToastUtil.show(context, ResourceUtils.getString(R.string.task_under_development));
                return;
            }
            // Every unmatched key is treated as a URL; a token is requested first, and since
            // onStart and onGetTokenFailed do nothing, a token failure leaves the user on the
            // current screen with no message.
            TokenUtils.requestToken(new TokenUtils.TokenCallback() {
                @Override
                public void onStart() {
                    //DO NOTHING
                }

                @Override
                public void onGetTokenSuccess(String token) {
                    // The token is appended with &, so the feature is expected to carry a query
                    // string already: page?id=7 with token T becomes page?id=7&urlToken=T.
                    H5AppActivity.gotoActivity(context, feature + "&urlToken=" + token, "", true);
                }

                @Override
                public void onGetTokenFailed(String error) {
                    //DO NOTHING
                }
            });
        }
    }

}
