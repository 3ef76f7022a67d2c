/*
 * Covers the two ways a page in H5AppActivity reaches native code. One is the WebJsBridge object
 * registered on the WebView as WebSnapBridge; the other is the Cordova host registered as
 * _cordovaNative, whose exec routes to the WebSnapBridgeCordova plug-in. Each test gets the
 * running SnapServer and a fresh activity on about:blank, then calls bridge methods directly.
 * Effects are read back as the next started activity, toasts, dialogs, URLs the WebView loads into
 * the page, and server maps such as COLLECTIONS and LOCATIONS. Server answers are polled with
 * TestSupport.waitFor, and main-thread work is reached by idling the main looper.
 */
package com.neusoft.snap.webjs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.libuicustom.utils.WeChatShareUtil;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.SnapTestRunner;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.account.UserInfoActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.fragments.FeedHttp;
import com.neusoft.snap.train.activity.ReserveTrainActivity;
import com.neusoft.snap.views.ShareDialog;
import com.tencent.tauth.Tencent;

import backend.SnapServer;

import org.apache.cordova.CordovaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(SnapTestRunner.class)
public class BridgesAndShareTest {
    private H5AppActivity page;
    private WebView webView;

    @Before
    public void start() {
        SnapServer.start();
        // H5_URL is the extra the activity takes its start page from; the Cordova push test checks
        // the same extra on the page it opens.
        page = Robolectric.buildActivity(H5AppActivity.class,
                new Intent().putExtra("H5_URL", "about:blank")).setup().get();
        webView = page.findViewById(R.id.h5_web_view);
    }

    /** The JS bridge under its name on the page: login token, collection (once per item id), the user info, reserve and training screens; logged out, login opens. */
    @Test
    public void jsBridge() throws Exception {
        // Logged out first, so the login call opens LoginActivity instead of returning a token.
        ImSessionManager.getInstance().endSession();
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("WebSnapBridge");
        bridge.snap_jsdk_login("1");
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // After signing in as share1, the same call answers by loading a URL that calls
        // snap_jsdk_sendToken with a non-empty token in its JSON. That answer arrives later, so it
        // is polled.
        FeedHttp.signIn("share1");
        bridge.snap_jsdk_login("2");
        TestSupport.waitFor("token", () -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("snap_jsdk_sendToken"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().matches(".*\"token\":\"[^\"]+\".*"));

        String item = "{\"id\":\"a1\",\"title\":\"文章\",\"type\":\"article\",\"url\":\"http://x/a1\"}";
        // The first collection of id a1 is stored under share1 on the server with a success toast.
        // Repeating the same id gets a different toast, so an item is collected once per id.
        bridge.snap_jsdk_collection(item);
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SnapServer.COLLECTIONS.get("share1").containsKey("a1"));
        bridge.snap_jsdk_collection(item);
        TestSupport.waitFor("again", () -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));

        // These three calls only open screens. snap_jsdk_group passes the trainId from its JSON,
        // t7 here, on as an intent extra.
        bridge.snap_jsdk_userInfo("");
        assertEquals(UserInfoActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.snap_jsdk_appointment("{}");
        assertEquals(ReserveTrainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge.snap_jsdk_group("{\"trainId\":\"t7\"}");
        assertEquals("t7", shadowOf(page).getNextStartedActivity().getStringExtra("trainId"));
    }

    /** The page's openCamera: denied, the camera permission's tip; granted, the camera (request 1101, into the shared photo path). */
    @Test
    public void openCamera() {
        TestSupport.resetFileProvider();
        WebJsBridge bridge = (WebJsBridge) shadowOf(webView).getJavascriptInterface("WebSnapBridge");
        bridge.openCamera();
        // The permission request is made on the main looper, so it is idled before the request is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // A denial, fed back through the activity's own result callback, shows a dialog whose
        // content is the permission_camera_des text.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.permission_camera_des),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.snap_dialog_content)).getText().toString());

        // With CAMERA granted, the second call starts the capture intent for request 1101. Its
        // output Uri ends in photo/snap_photo.jpg.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.openCamera();
        ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(1101, camera.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertTrue(String.valueOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).endsWith("/photo/snap_photo.jpg"));
    }

    /** Location: with GPS on and the permission, the position goes to the server and back to the page (code 0). */
    @Test
    public void location() throws Exception {
        // Signing in gives the server a user, share_loc, to store the reported location under.
        FeedHttp.signIn("share_loc");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) page.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        // GPS is enabled and given a last known fix of 31.2, 121.5, so the bridge has a position
        // to read.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ((WebJsBridge) shadowOf(webView).getJavascriptInterface("WebSnapBridge")).get_loc_bridge("1");
        // Both the server record and the callback into the page are awaited. The page gets
        // send_loc_json with code 0, and the server stores latitude 31.2.
        TestSupport.waitFor("reported", () -> SnapServer.LOCATIONS.containsKey("share_loc")
                && String.valueOf(shadowOf(webView).getLastLoadedUrl()).contains("send_loc_json"));
        assertEquals("31.2", SnapServer.LOCATIONS.get("share_loc").get("latitude").getAsString());
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("\"code\":\"0\""));
    }

    /** The Cordova plug-in of config.xml through the host, on a page of the app's server: share opens the sheet, whose QQ and WeChat entries hand the page on; collection; push opens the page. */
    @Test
    public void cordovaShareAndPush() throws Exception {
        // exec returns whether the plug-in accepted the call. The page must come from
        // ImUrls.getServerUrl(), so a page on that server is loaded first; the other-site test
        // gets false.
        CordovaBridge host = (CordovaBridge) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        webView.loadUrl(ImUrls.getServerUrl() + "news/list");
        // The argument is a JSON array whose entry names the bridge method in sel and carries its
        // data in parameter.
        assertTrue(host.exec("WebSnapBridgeCordova", "fromHtmlParameterData", "c1",
                "[{\"sel\":\"snap_jsdk_share\",\"parameter\":{\"title\":\"T\",\"brief\":\"B\",\"url\":\"http://x/s1\",\"avatar\":\"http://x/a.png\"}}]"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The share sheet is a dialog fragment under the tag cordova_share, present once the
        // looper has run.
        ShareDialog sheet = (ShareDialog) page.getSupportFragmentManager().findFragmentByTag("cordova_share");
        // The share_dialog_qq entry passes url as targetUrl into the recorded Tencent.SHARES and
        // toasts success.
        sheet.getDialog().findViewById(R.id.share_dialog_qq).performClick();
        assertEquals("http://x/s1", Tencent.SHARES.get(Tencent.SHARES.size() - 1).getString("targetUrl"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // A share with only a url is checked through the sheet found above. Its
        // share_dialog_wechat entry shares to the timeline with that url as the page's webpageUrl.
        host.exec("WebSnapBridgeCordova", "fromHtmlParameterData", "c2", "[{\"sel\":\"snap_jsdk_share\",\"parameter\":{\"url\":\"http://x/s2\"}}]");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(R.id.share_dialog_wechat).performClick();
        WeChatShareUtil.Share last = WeChatShareUtil.SHARES.get(WeChatShareUtil.SHARES.size() - 1);
        assertTrue(last.timeline);
        assertEquals("http://x/s2", last.page.webpageUrl);

        // Cordova collection takes the item id from articleId rather than id, and stores it under
        // the user just signed in.
        FeedHttp.signIn("share_cordova");
        host.exec("WebSnapBridgeCordova", "fromHtmlParameterData", "c3",
                "[{\"sel\":\"snap_jsdk_collection\",\"parameter\":{\"articleId\":\"a9\",\"title\":\"T\",\"type\":\"article\",\"url\":\"http://x/c9\"}}]");
        TestSupport.waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SnapServer.COLLECTIONS.get("share_cordova").containsKey("a9"));

        // push takes a bare URL string as its parameter and opens a new page with it as H5_URL.
        host.exec("WebSnapBridgeCordova", "fromHtmlParameterData", "c4", "[{\"sel\":\"snap_jsdk_push\",\"parameter\":\"http://x/p\"}]");
        assertEquals("http://x/p", shadowOf(page).getNextStartedActivity().getStringExtra("H5_URL"));
    }

    /** A page of another site (a chat's link) loads in the same screen but does not reach the plug-in. */
    @Test
    public void cordovaRefusesOtherSitesPages() {
        CordovaBridge host = (CordovaBridge) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        webView.loadUrl("http://x/page");
        assertFalse(host.exec("WebSnapBridgeCordova", "fromHtmlParameterData", "c5", "[{\"sel\":\"snap_jsdk_push\",\"parameter\":\"http://x/p\"}]"));
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
