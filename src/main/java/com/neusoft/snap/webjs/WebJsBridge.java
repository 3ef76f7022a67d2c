/*
 * Exposes native actions to page script through @JavascriptInterface methods and sends results
 * back by running script in the same WebView. The page can trigger the camera, login and token
 * delivery, location, collection saving and several screen launches. callJs and callJsWithJson are
 * the return path; they post to the WebView so the script runs on the UI thread. The WebView calls
 * interface methods on a background thread, which is why dialog and WebView work is posted rather
 * than done inline. Location results pass through the latitude and longitude fields: the locate
 * callback writes them and sendLocationResult reads them.
 */
package com.neusoft.snap.webjs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.artnchina.wenyiyun.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.PermissionUtil;
import com.neusoft.nmaf.helper.LoginHelper;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.train.activity.ReserveTrainActivity;
import com.neusoft.snap.train.activity.TrainDetailInfoActivtiy;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.LocationHelper;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.utils.TokenUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.vo.AttachDownloadVO;
import com.neusoft.snap.vo.LocationVO;

import org.json.JSONException;
import org.json.JSONObject;

import com.lib.permission.core.PermissionConstants;
import com.lib.permission.core.PermissionRequest;

/**
 * js的桥梁，用于进行交互
 */

public class WebJsBridge {

    private Context context;
    private WebView mWebView;
    /**
     * One dialog, built in the constructor and reused for every login prompt; its listeners are
     * set again each time it is shown.
     */
    private ConfirmDialog confirmDialog;

    private LocationManager locationManager;
    /**
     * Last located position; it is reset to 0.0 on failure, so a failure code never reaches the
     * page with an earlier fix.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;

    private Gson gson;

    /**
     * 桥梁构造方法
     * @param context
     * @param webView
     */
    public WebJsBridge(Context context, WebView webView) {
        this.context = context;
        this.mWebView = webView;
        confirmDialog = new ConfirmDialog(this.context);
        gson = new Gson();
    }

    /**
     * 网页内容中获取下载附件信息的方法
     */
    @JavascriptInterface
    public void gotoDownload(String attachmentJson){
        if(!TextUtils.isEmpty(attachmentJson)) {
            AttachDownloadVO downloadData =  gson.fromJson(attachmentJson, AttachDownloadVO.class);
        }
    }
    /**
     * 向网页内容中的某个方法进行通信
     * @param jsFunction 方法
     * @param argument 参数
     */
    public void callJs(final String jsFunction, final String argument) {
        // The argument is placed between single quotes, so the page function receives it as one
        // string; for example, callJs("f", "x") loads javascript:f('x').
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // android 调用 javascript 中方法的函数
                String url = "javascript:"  + jsFunction + "('" + argument + "')";
                mWebView.loadUrl(url);
            }
        });
    }

    /**
     * 向网页内容中的某个方法传递JSON进行通信
     * @param jsFunction 接收函数名称
     * @param json 发送的JSON数据
     */
    public void callJsWithJson(final String jsFunction, final JSONObject json) {
        // The JSON is inlined as an object literal rather than as a string, and a null json
        // becomes the text null. From KITKAT on, evaluateJavascript is used and substring(11)
        // strips the 11-character "javascript:" prefix, so f with {"a":1} runs f({"a":1}); older
        // releases load the full javascript: URL.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // android 调用 javascript 中方法的函数
                String url = "javascript:"  + jsFunction + "(" + String.valueOf(json) + ")";
                // javascript: 取字符串中非js内容
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //安卓4.4以上版本
                    mWebView.evaluateJavascript(url.substring(11), null);
                } else {
                    //安卓4.4以下版本
                    mWebView.loadUrl(url);
                }
            }
        });
    }

    /**
     * 接收网页内容中打开照相机的指令
     */
    @JavascriptInterface
    public void openCamera() {
        // The camera is not opened here; a UIEvent of type OpenCamra is broadcast through
        // UIEventManager to whatever listens for it.
        UIEvent uiEvent = new UIEvent();
        uiEvent.setType(UIEventType.OpenCamra);
        UIEventManager.getInstance().broadcast(uiEvent);
    }

    /**
     * 获取token，通知js进行广播
     * @param callbackID 网页传递过来的回调ID
     */
    @JavascriptInterface
    public void snap_jsdk_login(String callbackID) {
        // js回调函数
        callJs("snap_jsdk_login_callback", "");
        // 获取用户的token
        if (ImConnection.isLoggedIn()){
            // snap_jsdk_login_callback is always called first, with an empty string. A logged-in
            // user then gets a token request whose result goes back to snap_jsdk_sendToken as
            // {"token": ...}, with an empty token on failure. A logged-out user is sent to login,
            // and nothing is sent back.
            TokenUtils.requestToken(new TokenUtils.TokenCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onGetTokenSuccess(String token) {
                    JsonObject object = new JsonObject();
                    object.addProperty("token", token);
                    // 调用js中的token方法
                    callJs("snap_jsdk_sendToken", object.toString());
                }

                @Override
                public void onGetTokenFailed(String msg) {

                    JsonObject object = new JsonObject();
                    object.addProperty("token", "");
                    callJs("snap_jsdk_sendToken", object.toString());
                }
            });
        } else {
            if (context != null){
                // 跳转到登录页面
                LoginHelper.gotoLogin(context);
            }
        }
    }

    /**
     * 获取定位信息
     * @param callbackID 网页传递过来的回调ID
     */
    @JavascriptInterface
    public void get_loc_bridge(String callbackID) {
        // 定位，并获取定位值，回调程序
        requestLocation();
    }

    /**
     * 定位的方法
     */
    private void requestLocation(){
        // Location needs the GPS provider enabled and then the location permission granted. A
        // disabled provider only shows a toast and a denial only shows the rationale, so in
        // neither case does the page get a send_loc_json reply. The cast requires the bridge to
        // have been built with an Activity context.
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){

            PermissionRequest.with((Activity) context)
                    .permissions(PermissionConstants.LOCATION)
                    .request(new PermissionRequest.PermissionCallback() {
                        @Override
                        public void onGranted(int requestCode) {
                            startLocating();
                        }

                        @Override
                        public void onDenied(int requestCode) {

                            PermissionUtil.showRationale(context, ResourceUtils.getString(R.string.permission_location_des), false);

                        }
                    });

        }else {
            Toast.makeText(context, ResourceUtils.getString(R.string.open_gps_service), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 开始定位
     */
    private void startLocating() {

        // On a fix, the position is stored, uploaded with the user id and mobile type, and
        // reported to the page with code "0"; that report does not depend on the upload's reply.
        LocationHelper.locate(context, 1000, new LocationHelper.LocationCallback() {

            @Override
            public void onLocateStart() {}

            @Override
            public void onLocated(LocationVO locVO) {

                latitude = locVO.getLatitude();
                longitude = locVO.getLongitude();

                // 上传地理位置
                RequestParams requestParams = new RequestParams();
                requestParams.put("longitude", String.valueOf(longitude));
                requestParams.put("latitude", String.valueOf(latitude));
                requestParams.put("mobileType", "Android");
                requestParams.put("userId", ImSessionManager.getInstance().getUserId());

                FeedRequest.post(ImUrls.getLocationUrl(), requestParams, new JsonResponseHandler());

                // 回调js的数据结果
                sendLocationResult(ResourceUtils.getString(R.string.js_positioning_success),"0");
            }

            @Override
            public void onLocateFailed() {

                latitude = 0.0;
                longitude = 0.0;
                // 回调js的数据结果
                sendLocationResult(ResourceUtils.getString(R.string.js_positioning_failed),"-1");
            }
        });
    }

    /**
     *
     * @param msg 定位结果提示
     * @param code 0 定位成功  -1 定位失败
     */
    private void sendLocationResult(String msg, String code) {
        // Builds the four-key object from the fields and passes it through callJs, so
        // send_loc_json receives the JSON as a quoted string rather than as an object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("latitude",latitude);
            jsonObject.put("longitude",longitude);
            jsonObject.put("code",code);
            jsonObject.put("msg",msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callJs("send_loc_json", jsonObject.toString());
    }

    /**
     * 网页进行收藏方法
     * @param collection 收藏内容
     */
    @JavascriptInterface
    public void snap_jsdk_collection(String collection) {
        // 解析JSON
        final CollectionItem item = gson.fromJson(collection, CollectionItem.class);
        // The JSON is parsed on the calling thread, while the login check and dialog run on the UI
        // thread via post. A logged-out user is only prompted, and the item is not saved after
        // logging in.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                //保存
                if(ImConnection.isLoggedIn()) {
                    // The title fills the extraParams slot of submitCollection.
                    submitCollection(item.getId(), item.getType(), item.getTitle(), item.getUrl());
                } else {
                    //询问是否登录
                    confirmDialog.setContent("收藏需要登录，请登录？");
                    confirmDialog.setTitle(R.string.confirm_tip);
                    confirmDialog.show();
                    confirmDialog.setPositiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                            context.startActivity(new Intent(context, LoginActivity.class));
                        }
                    });
                    confirmDialog.setNegativeListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmDialog.dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * 网页进行约培训方法
     * @param train 约培训id
     */
    @JavascriptInterface
    public void snap_jsdk_appointment(String train) {
        context.startActivity(new Intent(context, ReserveTrainActivity.class));
    }

    /**
     * 网页进行进入社群方法
     * @param group 社群id
     */
    @JavascriptInterface
    public void snap_jsdk_group(String group) {
        // trainId stays empty when the JSON does not parse or lacks the key; String.valueOf also
        // accepts a number, so {"trainId":12} gives "12".
        String trainId = "";
        try {
            JSONObject object = new JSONObject(group);
            trainId = String.valueOf(object.get("trainId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(new Intent(context, TrainDetailInfoActivtiy.class).putExtra("trainId", trainId));
    }

    /**
     * 网页进行跳转个人信息方法
     * @param group 网页传递的数据（此次为不做任何处理）
     */
    @JavascriptInterface
    public void snap_jsdk_userInfo(String group) {
        context.startActivity(new Intent().setClass(context, UserInfoActivity.class));
    }

    /**
     * 网页进行进入视频会议方法
     * @param meeting 视频会议id
     */
    @JavascriptInterface
    public void snap_jsdk_videoMeeting(String meeting) {
        // Same parsing as snap_jsdk_group, but the groupId value is what reaches
        // TrainDetailInfoActivtiy under the trainId extra.
        String groupId = "";
        try {
            JSONObject object = new JSONObject(meeting);
            groupId = String.valueOf(object.get("groupId"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.startActivity(new Intent(context, TrainDetailInfoActivtiy.class).putExtra("trainId", groupId));
    }

    /**
     * 收藏网络方法
     * @param id 文件id
     * @param type 收藏类型
     * @param extraParams 额外参数
     * @param itemUrl 连接
     */
    private void submitCollection(final String id, final String type, final String extraParams, final String itemUrl) {
        // Posts id, type and extraParams to the collection URL and toasts, through the bridge's
        // context, either the server's msg or the failure message.
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        params.put("extraParams", extraParams);
        FeedRequest.post(ImUrls.getCollectionUrl(), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    ToastUtil.show(context, result.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.show(context, msg);
            }
        });
    }

}
