package com.neusoft.snap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.activities.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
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
        ImConnection.disconnect();
    }

    @Test
    public void withoutSessionTheStartOpensLoginAndLoginReachesTheTabs() throws Exception {
        Activity start = StartLauncher.launch();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_button).performClick();

        TestSupport.waitFor("the tabs", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainTabActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("zhangsan", ImSessionManager.getInstance().getCurrentUser().getUserId());
        assertEquals("zhangsan", ImSessionManager.getInstance().getUserName());
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);

        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertTrue(!tabs.isFinishing());
    }

    @Test
    public void emptyPasswordIsRefusedBeforeAnyRequest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        login.findViewById(R.id.login_button).performClick();
        assertEquals(login.getString(R.string.login_input_empty), ShadowToast.getTextOfLatestToast());
        assertNull(ImSessionManager.getInstance().getCurrentUser());
    }
}
