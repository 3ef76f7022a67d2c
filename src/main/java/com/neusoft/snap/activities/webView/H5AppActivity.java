/*
 * Builds a WebView screen from the three extras that gotoActivity packs, then turns on JavaScript,
 * adds the bridge object and Cordova, and inserts a progress bar before loading the URL. The
 * WebChromeClient passes loading progress to the bar. Unless the title is fixed, it also replaces
 * the title-bar text with each title the page reports. The activity is registered with
 * UIEventManager only between onResume and onPause, so eventOnOpenCamera receives OpenCamra events
 * only while the screen is in front. On such an event it asks for camera permission and then
 * starts the photo capture.
 */
package com.neusoft.snap.activities.webView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.artnchina.wenyiyun.R;
import com.lib.permission.core.PermissionConstants;
import com.lib.permission.core.PermissionRequest;
import com.neusoft.libuicustom.SnapTitleBar;
import com.neusoft.libuicustom.utils.TipDialogUtils;
import com.neusoft.nmaf.base.NmafFragmentActivity;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.utils.CardUtils;
import com.neusoft.snap.utils.PhotoPicker;
import com.neusoft.snap.utils.ResourceUtils;
import com.neusoft.snap.views.WebViewProgressBar;
import com.neusoft.snap.webjs.WebJsBridge;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterface;

import java.io.File;

/**
 * A web page in the app (extras H5_URL, H5_TITLE; with H5_TITLE_FIX_FLAG the title stays, else
 * the page's own title shows), its progress bar under the title bar. Its pages reach the app through
 * the JS bridge ("WebSnapBridge", whose openCamera this screen takes while it shows) and the Cordova
 * plug-ins of res/xml/config.xml.
 */
public class H5AppActivity extends NmafFragmentActivity implements CordovaInterface {
    /**
     * Created in onCreate and released in onDestroy; the chrome client's callbacks write to it, so
     * onDestroy relies on onCreate having run.
     */
    private WebViewProgressBar progressBar;

    public static void gotoActivity(Context context, String url, String title, boolean titleFixed) {
        Intent intent = new Intent(context, H5AppActivity.class);
        intent.putExtra("H5_URL", url);
        intent.putExtra("H5_TITLE", title);
        intent.putExtra("H5_TITLE_FIX_FLAG", titleFixed);
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set; when an Activity is the caller, the new screen stays in
        // its task.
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
        // This is only the starting title; onReceivedTitle below may replace it once the page
        // loads.
        titleBar.setTitle(getIntent().getStringExtra("H5_TITLE"));
        titleBar.setLeftLayoutClickListener(v -> finish());
        WebView webView = findViewById(R.id.h5_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing the
        // URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Page scripts reach the bridge through the global name "WebSnapBridge". A JavaScript
        // interface takes effect from the next page load, so it is added before loadUrl.
        webView.addJavascriptInterface(new WebJsBridge(this, webView), "WebSnapBridge");
        CordovaBridge.attach(webView, this);
        progressBar = new WebViewProgressBar(this);
        ((LinearLayout) titleBar.getParent()).addView(progressBar.getView(), 1); // under the title bar
        // Read once and captured by the anonymous chrome client, so the choice holds for every
        // page loaded in this screen.
        final boolean titleFixed = getIntent().getBooleanExtra("H5_TITLE_FIX_FLAG", false);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.onProgressBarChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!titleFixed) {
                    titleBar.setTitle(title);
                }
            }
        });
        // Loading comes last so that the bridge, Cordova and both clients are in place before the
        // first page events fire.
        webView.loadUrl(getIntent().getStringExtra("H5_URL"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so camera events from the page are handled only
        // by the visible screen.
        UIEventManager.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        UIEventManager.getInstance().unregister(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        progressBar.destroy();
        super.onDestroy();
    }

    /** The page's "open camera" (WebJsBridge.openCamera): as ImageSelectDialogFragment, request 1101 to PhotoPicker.photoPath. */
    @UIEventHandler(UIEventType.OpenCamra)
    public void eventOnOpenCamera(UIEvent event) {
        // If permission is granted, takePhoto writes to the file at PhotoPicker.photoPath under
        // request code 1101, which marks its result; if it is denied, only a tip dialog shows and
        // no capture starts.
        PermissionRequest.with(this).permission(PermissionConstants.CAMERA)
                .request(new PermissionRequest.PermissionCallback() {
                    @Override
                    public void onGranted(int requestCode) {
                        CardUtils.takePhoto(H5AppActivity.this, new File(PhotoPicker.photoPath), 1101);
                    }

                    @Override
                    public void onDenied(int requestCode) {
                        TipDialogUtils.showTipDialog(H5AppActivity.this, ResourceUtils.getString(R.string.permission_camera_des), false);
                    }
                });
    }
}
