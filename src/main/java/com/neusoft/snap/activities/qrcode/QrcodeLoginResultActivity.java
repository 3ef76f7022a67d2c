/*
 * Asks the user to confirm a web sign-in. On confirm it posts the scanned code as qrCode to the QR
 * login address. A response with code "0" shows the done message and closes the screen. Any other
 * code shows the request error and leaves the screen open, so the user can press again.
 */
package com.neusoft.snap.activities.qrcode;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.activities.PlainScreenActivity;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Signing in the web IM with a scanned code (extra qrCodeStr): confirming hands the code to the
 * server for the user.
 */
public class QrcodeLoginResultActivity extends PlainScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textView.setText(R.string.chats_web_login_ask);
        Button confirm = findViewById(R.id.plain_button);
        confirm.setText(R.string.chats_web_login);
        // The shared plain button, hidden otherwise, becomes the confirm button here.
        confirm.setVisibility(View.VISIBLE);
        confirm.setOnClickListener(v -> {
            RequestParams params = new RequestParams();
            params.put("qrCode", getIntent().getStringExtra("qrCodeStr"));
            FeedRequest.post(ImUrls.getQrcodeLoginUrl(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(JSONObject response) {
                    // Only the string "0" in code counts as success; a missing code counts as
                    // failure.
                    boolean ok = "0".equals(response.optString("code"));
                    ToastUtil.show(QrcodeLoginResultActivity.this,
                            getString(ok ? R.string.chats_web_login_done : R.string.request_error));
                    if (ok) {
                        finish();
                    }
                }
            });
        });
    }
}
