/*
 * Turns calls from the app's pages into native actions: sharing, saving an item to the user's
 * collection, and opening a URL in the H5 screen. Cordova's own execute chain converts string and
 * JSONArray arguments into CordovaArgs, so all handling sits in the CordovaArgs overload. That
 * overload parses the first argument and branches on its selector. Dialog work is moved to the UI
 * thread with runOnUiThread; the share dialog is kept in a field and reused, while the login
 * prompt is rebuilt on each call. Collection saves post to the server and report the reply with a
 * toast.
 */
package com.neusoft.snap.cordova.plugin;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.cordova.CordovaConstants;
import com.neusoft.snap.cordova.CordovaParamVO;
import com.neusoft.snap.cordova.CordovaVO;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;
import com.neusoft.snap.views.ShareDialog;
import com.neusoft.snap.webjs.CollectionItem;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进行js交互的插件
 */

public class SnapCallBridge extends CordovaPlugin {

    /**
     * Created on the first share and reused afterwards, so later shares only replace its content.
     */
    private ShareDialog shareFragment;
    private ConfirmDialog confirmDialog;

    @Override
    public Boolean shouldAllowBridgeAccess(String url) {
        // Only the pages of the app's server reach the plug-in; any other page the screen opens
        // (a chat's link, another site) still loads, without the bridge
        return url.startsWith(ImUrls.getServerUrl());
    }

    @Override
    public Boolean shouldAllowNavigation(String url) {
        // Always allow
        return true;
    }

    @Override
    public Boolean shouldAllowRequest(String url) {
        // Always allow
        return true;
    }

    /**
     * These two overloads only defer to CordovaPlugin, whose defaults convert the arguments and
     * end in the CordovaArgs overload below.
     */
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return super.execute(action, args, callbackContext);
    }

    @Override
    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return super.execute(action, rawArgs, callbackContext);
    }

    @Override
    public boolean execute(String action, final CordovaArgs args, final CallbackContext callbackContext) throws JSONException {
        // Only the html-data action is handled here, and it always answers true whatever the
        // selector; any other action falls through to CordovaPlugin.
        if(TextUtils.equals(CordovaConstants.htmlDataActionName, action)) {
            //处理网址传递过来的数据
            JSONObject obj = args.getJSONObject(0);
            // The first argument is mapped onto CordovaVO; when that gives null, the else branch
            // below reads the sel and parameter keys straight from the raw object instead.
            final CordovaVO vo = JsonUtils.fromJson(obj.toString(), CordovaVO.class);
            if(vo != null) {
                String selstring = vo.getSel();
                if (TextUtils.equals(selstring, CordovaConstants.shareAction)) {
                    //分享
                    //回到UI线程进行显示
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread; a missing dialog is created once, and its
                            // share content is refreshed on every call.
                            if(shareFragment == null){
                                shareFragment = new ShareDialog();
                            }
                            shareFragment.setSmsOnly(false);
                            shareFragment.setShareObj(toShareObj(vo.getParameter()));
                            // The isAdded check keeps a second call from showing the dialog while
                            // it is already attached, which the fragment manager would refuse. The
                            // cast requires the host activity to be a FragmentActivity.
                            if(!shareFragment.isAdded()){
                                shareFragment.show(((FragmentActivity)cordova.getActivity()).getSupportFragmentManager(), "cordova_share");
                            }
                        }
                    });


                } else if(TextUtils.equals(selstring, "snap_jsdk_collection")) {
                    //收藏
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //保存
                            if(ImConnection.isLoggedIn()) {
                                // A logged-in user's item is sent at once, with its title passed
                                // in the extraParams slot of submitCollection.
                                CollectionItem item = toCollectionItem(vo.getParameter());
                                submitCollection(item.getId(), item.getType(), item.getTitle(), item.getUrl());
                            } else {
                                //询问是否登录
                                confirmDialog = new ConfirmDialog(cordova.getActivity());
                                // Without a session, a fresh confirm dialog is built each time.
                                // Positive dismisses it and opens LoginActivity, negative only
                                // dismisses it, and the item is not saved in either case.
                                confirmDialog.setContent("收藏需要登录，请登录？");
                                confirmDialog.setTitle(R.string.confirm_tip);
                                confirmDialog.show();
                                confirmDialog.setPositiveListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        confirmDialog.dismiss();
                                        cordova.getActivity().startActivity(new Intent(cordova.getActivity(), LoginActivity.class));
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
            } else {
                // Reached when CordovaVO parsing gives null: the selector is read directly, and
                // for the push selector the parameter value itself is the URL handed to
                // H5AppActivity under H5_URL.
                String seString = JsonUtils.getString(args.getJSONObject(0), CordovaConstants.selectorKey);
                if(TextUtils.equals(seString, "snap_jsdk_push")) {
                    String url = JsonUtils.getString(args.getJSONObject(0), CordovaConstants.parameterKey);
                    Intent intent = new Intent(cordova.getActivity(), H5AppActivity.class);
                    intent.putExtra("H5_URL", url);
                    cordova.getActivity().startActivity(intent);
                }
            }

            return true;
        }
        return super.execute(action, args, callbackContext);
    }

    /**
     * Posts id, type and extraParams to the collection URL, then toasts the server's msg field on
     * success or the handler's message on failure. A reply without msg only prints the
     * JSONException.
     */
    private void submitCollection(final String id, final String type, final String extraParams, final String itemUrl) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        params.put("type", type);
        params.put("extraParams", extraParams);
        FeedRequest.post(ImUrls.getCollectionUrl(), params, new JsonResponseHandler() {

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    ToastUtil.show(cordova.getActivity(), result.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable error, String msg) {
                ToastUtil.show(cordova.getActivity(), msg);
            }
        });
    }

    /**
     * Copies the page's fields into a CollectionItem, with articleId becoming the item id.
     */
    private CollectionItem toCollectionItem(CordovaParamVO vo) {
        CollectionItem item = new CollectionItem();
        item.id = vo.getArticleId();
        item.title = vo.getTitle();
        item.type = vo.getType();
        item.url = vo.getUrl();
        return item;
    }

    /**
     * Maps the page's fields to a ShareObj: brief becomes the description and avatar the thumbnail
     * URL.
     */
    private ShareObj toShareObj(CordovaParamVO vo) {
        ShareObj shareObj = new ShareObj();
        shareObj.title = vo.getTitle();
        shareObj.description = vo.getBrief();
        shareObj.webpageUrl = vo.getUrl();
        shareObj.thumbImgUrl = vo.getAvatar();
        return shareObj;
    }
}
