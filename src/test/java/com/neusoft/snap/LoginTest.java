/*
 * Drives sign-in end to end against the local test server. The app starts as a guest, a tab or a
 * web page's bridge opens LoginActivity, and signIn fills in and submits the form. After a good
 * sign-in, the session holds the user, the IM connection opens, and the main tabs switch from the
 * guest home to the workbench. An empty password is refused with a toast before any session
 * exists. Each test starts the server and disconnects IM afterwards.
 */
package com.neusoft.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;
import com.neusoft.snap.activities.webView.H5AppActivity;
import com.neusoft.snap.webjs.WebJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class LoginTest {

    @Before
    public void startServer() {
        SnapServer.start();
    }

    @After
    public void closeConnection() {
        // Sign-in opens the IM connection, so it is closed to keep the tests apart.
        ImConnection.disconnect();
    }

    @Test
    public void withoutSessionTheGuestHomeOpensLoginWhichComesBackToTheOpenTabs() throws Exception {
        MainTabActivity tabs = (MainTabActivity) StartLauncher.launch();
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.homeScrollView).getVisibility());
        // As a guest, the feeds tab does not switch; it stays on home and starts the login screen.
        tabs.findViewById(R.id.tab_feeds).performClick();
        assertEquals(MainTabActivity.TAB_HOME, tabs.getCurrentTab());
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        signIn(next);
        assertEquals("zhangsan", ImSessionManager.getInstance().getCurrentUser().getUserId());
        assertEquals("zhangsan", ImSessionManager.getInstance().getUserName());
        // The IM connection opens after sign-in, not synchronously with it.
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);

        // the open home tab switched to the workbench; the other tabs now open
        LinearLayout tasks = tabs.findViewById(R.id.wenlian_layout_task);
        // The workbench fills asynchronously, so the test waits for its task rows.
        TestSupport.waitFor("the workbench", () -> tasks.getChildCount() > 0);
        assertEquals(View.GONE, tabs.findViewById(R.id.homeScrollView).getVisibility());
        tabs.findViewById(R.id.tab_feeds).performClick();
        assertEquals(MainTabActivity.TAB_FEEDS, tabs.getCurrentTab());
        // Once signed in, the tab switches and starts no login screen.
        assertNull(shadowOf(tabs).getNextStartedActivity());
    }

    /** A page's login bridge opens the login screen; the sign-in comes back to that page, which then takes its token, and the tabs below show the workbench. */
    @Test
    public void signInFromAPageComesBackToThePage() throws Exception {
        MainTabActivity tabs = (MainTabActivity) StartLauncher.launch();
        GridView grid = tabs.findViewById(R.id.noScrollGridView);
        // The home apps load asynchronously; the grid must have items before one is clicked.
        TestSupport.waitFor("the home apps", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        grid.performItemClick(null, 0, 0);
        // The started intent is built into the page so its web view and bridge are real.
        H5AppActivity page = Robolectric.buildActivity(H5AppActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.h5_web_view);
        // The page registers its bridge under the name WebSnapBridge.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("WebSnapBridge");
        bridge.snap_jsdk_login("1");
        signIn(shadowOf(page).getNextStartedActivity());
        // The page stays open beneath the login screen.
        assertFalse(page.isFinishing());
        bridge.snap_jsdk_login("2");
        // The token is passed by loading a URL in the web view, so the last loaded URL is checked.
        TestSupport.waitFor("the token", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("snap_jsdk_sendToken"));
        LinearLayout tasks = tabs.findViewById(R.id.wenlian_layout_task);
        TestSupport.waitFor("the workbench", () -> tasks.getChildCount() > 0);
    }

    /** Signs in as zhangsan on the login screen that the intent opens; it closes, opening nothing: the screen below shows again. */
    private static void signIn(Intent next) {
        // Built from the given intent so the login screen sees how it was opened.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();
        // Success finishes the login screen asynchronously.
        TestSupport.waitFor("the screen below", login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        // Only the user name is filled; the password stays empty.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
        // No session was started.
        assertNull(ImSessionManager.getInstance().getCurrentUser());
    }
}
