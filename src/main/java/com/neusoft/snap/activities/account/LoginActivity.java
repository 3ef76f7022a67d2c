/*
 * Checks the two fields and posts them to the login URL. A "result" of "0" starts the session with
 * the returned user id, name and token, connects the IM, broadcasts LoginSuc and finishes the
 * screen. Any other result shows the server's "msg". A loading indicator covers the request from
 * onStart to onFinish.
 */
package com.neusoft.snap.activities.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Login with user name and password against the server; the session is kept, the IM connection
 * opened and the screen that opened the login shown again (the tabs below switch on LoginSuc).
 */
public class LoginActivity extends NmafFragmentActivity {
    private EditText userNameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        userNameEdit = findViewById(R.id.login_user_name);
        passwordEdit = findViewById(R.id.login_password);
        findViewById(R.id.login_button).setOnClickListener(v -> login());
    }

    private void login() {
        // The name is trimmed but the password is not, so spaces in a password are kept.
        final String userName = userNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Either field empty shows a toast and sends nothing.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            ToastUtil.show(this, R.string.login_input_empty);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", userName);
        params.put("password", password);
        FeedRequest.post(ImUrls.getLoginUrl(), params, new JsonResponseHandler() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                // Any result other than "0" counts as a refused login, and the server's message is
                // shown.
                if (!"0".equals(JsonUtils.getString(response, "result"))) {
                    ToastUtil.show(LoginActivity.this, JsonUtils.getString(response, "msg"));
                    return;
                }
                // The session is started first, so its token is in place before the connection
                // opens and listeners react to the broadcast; AsyncHttpClient also reads this
                // token for its header.
                ImSessionManager.getInstance().startSession(JsonUtils.getString(response, "userId"),
                        JsonUtils.getString(response, "userName"), JsonUtils.getString(response, "token"));
                ImConnection.connect();
                UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.LoginSuc));
                finish();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Every failure that reaches the handler shows the same message; the error and
                // body text are not shown.
                ToastUtil.show(LoginActivity.this, R.string.login_failed);
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the loading indicator never stays up after a
                // delivered answer.
                hideLoading();
            }
        });
    }
}
