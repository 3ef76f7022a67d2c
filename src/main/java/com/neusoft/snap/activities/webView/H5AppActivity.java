package com.neusoft.snap.activities.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.snap.webjs.WebJsBridge;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;

/**
 * A web page in the app (extras H5_URL, H5_TITLE; with H5_TITLE_FIX_FLAG the title stays, else
 * the page's own title shows). Its pages reach the app through the JS bridge ("WebSnapBridge") and
 * the Cordova plug-ins of res/xml/config.xml.
 */
public class H5AppActivity extends NmafFragmentActivity implements CordovaInterface {

    public static void gotoActivity(Context context, String url, String title, boolean titleFixed) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", title);
        intent.putExtra("H5_TITLE_FIX_FLAG", titleFixed);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chats_h5_app);
        final SnapTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getIntent().getStringExtra("H5_TITLE"));
        titleBar.setLeftLayoutClickListener(v -> finish());
        WebView webView = findViewById(R.id.h5_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "WebSnapBridge");
        CordovaBridge.attach(webView, this);
        if (!getIntent().getBooleanExtra("H5_TITLE_FIX_FLAG", false)) {
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    titleBar.setTitle(title);
                }
            });
        }
        webView.loadUrl(getIntent().getStringExtra("H5_URL"));
    }
}
