/*
 * Shows a full-width share sheet at the bottom of the screen with one button per target, then
 * hands the share content to WeChat, QQ, SMS, in-app chat forwarding or a microblog publish
 * request. setSmsOnly and setShareObj must be called before the dialog is created, because
 * onCreateDialog reads both through initData. If no content was supplied, a default object is
 * filled in. onClick dispatches on the clicked view's id, sends users who are not logged in to
 * LoginActivity for the chat and circle targets, and always dismisses the dialog afterwards.
 */
package com.neusoft.snap.views;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.libuicustom.utils.ShareObj;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.nmaf.common.NavigationUtils;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImMessageHelper;
import com.neusoft.nmaf.im.beans.ReceivedMessageBodyBean;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.snap.SnapApplication;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.utils.EventReporter;
import com.neusoft.snap.utils.PublishRequest;
import com.neusoft.snap.utils.ToastUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private TextView wechatButton;
    private TextView friendButton;
    private TextView messageButton;
    private TextView qqButton;
    private TextView weiboButton;
    private TextView forwardButton;
    private Button mCancelBtn;
    private TextView circleButton;

    /**
     * When true, the SMS button is shown and the QQ, Weibo, forward and circle buttons are hidden.
     * The two WeChat buttons are not affected.
     */
    private boolean smsOnly;

    /**
     * Holds the content to share. It is read by every target except SMS, which sends a fixed text.
     */
    private ShareObj shareObj;

    /**
     * Created in initData and used only by shareToQq.
     */
    private Tencent tencentApi;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog with the share_dialog style instead of using the fragment's
        // default dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.share_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View layout = inflater.inflate(R.layout.snap_share_dialog, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        // findViews must run first, because setClickListeners and initData both use the view
        // fields it assigns. Calling them earlier would throw a NullPointerException.
        findViews(layout);
        setClickListeners();
        initData();

        // Anchoring the window at the bottom at full width is what gives the sheet its shape.
        // These attributes are applied after the content view is set.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        return dialog;
    }

    /**
     * Takes effect only if called before the dialog is created.
     */
    public void setSmsOnly(boolean smsOnly) {
        this.smsOnly = smsOnly;
    }

    /**
     * If left null, initData substitutes the default content when the dialog is built.
     */
    public void setShareObj(ShareObj shareObj) {
        this.shareObj = shareObj;
    }

    private void initData() {
        // For example, smsOnly = false hides the message button and shows QQ, Weibo, forward and
        // circle.
        messageButton.setVisibility(smsOnly ? View.VISIBLE : View.GONE);
        qqButton.setVisibility(smsOnly ? View.GONE : View.VISIBLE);
        weiboButton.setVisibility(smsOnly ? View.GONE : View.VISIBLE);
        forwardButton.setVisibility(smsOnly ? View.GONE : View.VISIBLE);
        circleButton.setVisibility(smsOnly ? View.GONE : View.VISIBLE);

        // QQ share API instance
        tencentApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());

        // The default is used only when the caller supplied nothing. Its thumbnail is set through
        // thumbImgId, and thumbImgUrl is not set.
        if (shareObj == null) {
            shareObj = new ShareObj();
            shareObj.webpageUrl = "http://share.example/odata/";
            shareObj.title = "示例应用 示例平台";
            shareObj.description = "示例平台 智慧创作 示例应用智能联结创作者";
            shareObj.thumbImgId = R.drawable.share_dialog_icon;
        }
    }

    private void setClickListeners() {
        wechatButton.setOnClickListener(this);
        circleButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }

    private void findViews(View layout) {
        wechatButton = layout.findViewById(R.id.share_dialog_wechat);
        circleButton = layout.findViewById(R.id.share_dialog_wenyi);
        friendButton = layout.findViewById(R.id.share_dialog_friend);
        messageButton = layout.findViewById(R.id.share_dialog_message);
        qqButton = layout.findViewById(R.id.share_dialog_qq);
        weiboButton = layout.findViewById(R.id.share_dialog_weibo);
        forwardButton = layout.findViewById(R.id.share_dialog_forward);
        mCancelBtn = layout.findViewById(R.id.share_dialog_cancel);
    }

    @Override
    public void onClick(View v) {
        // The cancel button has no branch here, so clicking it only reaches the dismiss() call at
        // the end.
        int id = v.getId();
        if (id == R.id.share_dialog_wechat) {
            // The WeChat button passes true and the friend button passes false to shareWebpage.
            // Both report the same "微信" event and record a "share" navigation.
            WeChatShareUtil.getInstance(getActivity())
                    .shareWebpage(getActivity(), true, shareObj);
            EventReporter.report("SHARE_APP", "shareAppType", "微信");
            NavigationUtils.record("share");

        } else if (id == R.id.share_dialog_friend) {
            WeChatShareUtil.getInstance(getActivity())
                    .shareWebpage(getActivity(), false, shareObj);
            EventReporter.report("SHARE_APP", "shareAppType", "微信");
            NavigationUtils.record("share");

        } else if (id == R.id.share_dialog_message) {
            shareBySms();

        } else if (id == R.id.share_dialog_qq) {
            shareToQq();

        } else if (id == R.id.share_dialog_weibo) {
            shareToWeibo();

        } else if (id == R.id.share_dialog_forward) {
            // A user who is not logged in gets the login screen and no share takes place. The
            // dialog is still dismissed.
            if (!ImConnection.isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                shareToChat();
            }

        } else if (id == R.id.share_dialog_wenyi) {
            if (!ImConnection.isLoggedIn()) {
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                shareToCircle();
            }
        }
        // Runs after every branch, including cancel and the Weibo button, whose share method does
        // nothing.
        dismiss();
    }

    private void shareToCircle() {
        if (shareObj == null) {
            return;
        }

        // Nothing is sent until the user confirms. The request is built inside the positive
        // listener.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContent("确定把文章分享到文艺圈");
        confirmDialog.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the base IM URL plus "microblog/ordinary/publish", with the page URL as
                // the content and the scope set to "open".
                PublishRequest myRequest = new PublishRequest();
                StringBuilder sb = myRequest.getUrlBuilder(ImUrls.getBaseUrl());
                sb.append("microblog/ordinary/publish");

                myRequest.put("content", shareObj.webpageUrl);
                myRequest.put("scopeId", "open");

                myRequest.send(new JsonResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, JSONObject response) {
                        try {
                            // Only a response whose code field equals 0 counts as success. Any
                            // other code, or a missing code that raises JSONException, falls
                            // through to the failure toast.
                            if (response.getInt("code") == 0) {
                                ToastUtil.show(SnapApplication.context, "发布成功");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ToastUtil.show(SnapApplication.context, "发布失败");
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // A transport failure shows the same failure toast as a non-zero code.
                        ToastUtil.show(SnapApplication.context, "发布失败");
                    }
                });
            }
        });
        confirmDialog.show();
    }

    private void shareToChat() {
        if (shareObj == null) {
            return;
        }
        // Only the page URL is filled into the link message, and the other three arguments are
        // empty strings. The message is then passed to NavigationUtils.forwardMessage so the user
        // can pick a chat.
        ReceivedMessageBodyBean bodyBean = ImMessageHelper.getInstance()
                .createLinkMessageBody("", "", "", shareObj.webpageUrl);
        NavigationUtils.forwardMessage(getActivity(), null, null, bodyBean);
    }

    private void shareToQq() {
        if (shareObj == null) {
            return;
        }

        Bundle bundle = new Bundle();
        // Sends the title, description, page URL and thumbnail URL as the QQ share fields, with
        // request type 1.
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareObj.title);
        bundle.putString("summary", shareObj.description);
        bundle.putString("targetUrl", shareObj.webpageUrl);
        bundle.putString("imageUrl", shareObj.thumbImgUrl);

        // Each outcome reported by the listener (complete, error or cancel) is shown as a toast.
        tencentApi.shareToQQ(getActivity(), bundle, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.show(getActivity(), "分享成功");
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.show(getActivity(), "分享失败");
            }

            @Override
            public void onCancel() {
                ToastUtil.show(getActivity(), "分享取消");
            }
        });
    }

    private void shareToWeibo() {

    }

    private void shareBySms() {
        // Opens the SMS app with the fixed text below and no recipient, so the user picks one.
        // shareObj is not used here, and the event is reported as "短信".
        Uri smsUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        String msgBody = "示例应用 示例平台\n示例平台 智慧创作 示例应用智能联结创作者\nhttp://share.example/odata/";
        sendIntent.putExtra("sms_body", msgBody);
        startActivity(sendIntent);
        NavigationUtils.record("share");
        EventReporter.report("SHARE_APP", "shareAppType", "短信");
    }
}
