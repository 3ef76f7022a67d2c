/*
 * Robolectric tests for the screen-lock creation dialog, run as the IM user "suo". Each test
 * starts a session and shows the dialog in a fresh Activity. It lays the pattern grid out at
 * 300×300 so that touches map onto a 3×3 grid of 100px cells. The tests drive gestures through
 * draw and read back the prompt it returns. They then check the key file, the prefs flag, the
 * count of lock-changed events and the dialog's static instance. Prefs statics are cleared after
 * every test.
 */
package com.neusoft.snap.security.screenlock.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.security.screenlock.storage.ScreenLockPrefs;
import com.neusoft.snap.security.screenlock.storage.SecurityConfigPaths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

@RunWith(SnapTestRunner.class)
public class CreateScreenLockDialogTest {
    /**
     * Counts ChangeScreenClockState events delivered while this test object is registered; a
     * confirmed pattern is expected to raise exactly one.
     */
    private int lockChanged;
    private CreateScreenLockDialog dialog;
    private ScreenLockPatternView grid;

    @UIEventHandler(UIEventType.ChangeScreenClockState)
    public void onLockChanged(UIEvent event) {
        lockChanged++;
    }

    @Before
    public void openDialog() {
        // The session must exist before the dialog is built: the hint shows the display name "小锁"
        // and the key file is named after the user id "suo".
        ImSessionManager.getInstance().startSession("suo", "小锁", "t");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dialog = new CreateScreenLockDialog(activity, 0);
        dialog.show();
        grid = dialog.findViewById(R.id.gesturepwd_create_lockview);
        // Without a layout the grid has no bounds, and the touch points from draw would fall on no
        // cell.
        grid.layout(0, 0, 300, 300);
    }

    /** ScreenLockPrefs keeps the prefs of this test's app in statics; later tests get a new app. */
    @After
    public void forgetPrefs() {
        // The instance initializer of an anonymous subclass reaches the static fields prefs and
        // mEditor and nulls them, so the next test's app builds its own.
        new ScreenLockPrefs() {{ prefs = null; mEditor = null; }};
    }

    /** Draws through the cells numbered row*3+column, 100px apart. */
    private String draw(int... cells) {
        long t = SystemClock.uptimeMillis();
        // The loop runs cells.length + 1 times: ACTION_DOWN on the first cell, ACTION_MOVE through
        // the rest, and a final ACTION_UP repeated on the last cell. For example, draw(0, 1) sends
        // DOWN at (50,50), MOVE at (150,50) and UP at (150,50).
        for (int i = 0; i <= cells.length; i++) {
            int cell = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Each cell's centre is derived from its number; cell 5 gives x = 5 % 3 * 100 + 50 =
            // 250 and y = 5 / 3 * 100 + 50 = 150. Event times rise by 1 ms per step.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, cell % 3 * 100 + 50, cell / 3 * 100 + 50, 0));
        }
        return ((TextView) dialog.findViewById(R.id.gesturepwd_create_text)).getText().toString();
    }

    @Test
    public void drawingAPatternTwiceSetsTheLockForTheUser() throws Exception {
        UIEventManager.getInstance().register(this);
        String intro = dialog.getContext().getString(R.string.gesture_password_guide_creat_btn);
        String again = dialog.getContext().getString(R.string.lockpattern_need_to_confirm);
        assertEquals("小锁，请设置手势密码", ((TextView) dialog.findViewById(R.id.hint_text)).getText().toString());
        assertEquals(intro, ((TextView) dialog.findViewById(R.id.gesturepwd_create_text)).getText().toString());

        // A two-cell pattern is rejected, and the prompt stays on the first drawing.
        assertEquals(intro, draw(0, 1));           // too few cells: still the first drawing
        assertEquals(again, draw(0, 1, 2, 5));
        assertEquals(intro, draw(0, 1, 2, 4));     // differs: start over
        assertEquals(again, draw(0, 1, 2, 5));     // the first pattern was dropped
        // The key is written to the security config dir under the user id, and only after the
        // second, matching drawing.
        File key = new File(SecurityConfigPaths.getSecurityConfigDir(), "suo.key");
        assertFalse(key.exists());
        draw(0, 1, 2, 5);

        // The stored key is the SHA-1 of the cell indices taken as bytes, here 0, 1, 2, 5.
        assertArrayEquals(MessageDigest.getInstance("SHA-1").digest(new byte[]{0, 1, 2, 5}), Files.readAllBytes(key.toPath()));
        assertTrue(ScreenLockPrefs.getHasSetScreenLock("suo"));
        assertEquals(1, lockChanged);
        assertFalse(dialog.isShowing());
        // Closing the dialog also clears its static instance.
        assertNull(CreateScreenLockDialog.getInstance());
        UIEventManager.getInstance().unregister(this);
    }

    @Test
    public void cancelClosesWithoutALock() {
        assertSame(dialog, CreateScreenLockDialog.getInstance());
        // left_layout is the cancel control.
        dialog.findViewById(R.id.left_layout).performClick();
        assertFalse(dialog.isShowing());
        assertNull(CreateScreenLockDialog.getInstance());
        assertFalse(new File(SecurityConfigPaths.getSecurityConfigDir(), "suo.key").exists());
    }
}
