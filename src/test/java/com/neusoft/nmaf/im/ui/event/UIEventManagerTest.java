/*
 * Registers an object whose annotated methods receive events of the matching UIEventType, then
 * broadcasts from a background thread. The checks are that the handler ran once on the main
 * looper's thread and stops receiving after unregister.
 */
package com.neusoft.nmaf.im.ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.neusoft.snap.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.neusoft.snap.SnapTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(SnapTestRunner.class)
public class UIEventManagerTest {

    public static class Screen {
        final List<String> calls = new ArrayList<>();
        /**
         * Records the thread of the last login call so delivery can be checked against the main
         * thread.
         */
        Thread thread;

        @UIEventHandler(UIEventType.LoginSuc)
        public void onLogin(UIEvent event) {
            calls.add("login " + event.getString("user"));
            thread = Thread.currentThread();
        }

        @UIEventHandler(UIEventType.RefreshImList)
        public void onRefresh(UIEvent event) {
            calls.add("refresh");
        }
    }

    @Test
    public void eventsReachTheMatchingHandlersOnTheMainThreadWhileRegistered() throws Exception {
        Screen screen = new Screen();
        UIEventManager.getInstance().register(screen);
        final UIEvent login = new UIEvent(UIEventType.LoginSuc);
        login.putData("user", "li");
        // Broadcasting from another thread shows that delivery is switched to the main thread.
        Thread background = new Thread(() -> UIEventManager.getInstance().broadcast(login));
        background.start();
        background.join();
        // Delivery is posted rather than direct, so the test waits for it.
        TestSupport.waitFor("the login event", () -> !screen.calls.isEmpty());
        // Only onLogin ran; the RefreshImList handler got nothing from a LoginSuc event.
        assertEquals("[login li]", screen.calls.toString());
        assertSame(Looper.getMainLooper().getThread(), screen.thread);

        UIEventManager.getInstance().unregister(screen);
        UIEventManager.getInstance().broadcast(new UIEvent(UIEventType.RefreshImList));
        // The refresh after unregister leaves the single login call.
        assertEquals(1, screen.calls.size());
    }
}
