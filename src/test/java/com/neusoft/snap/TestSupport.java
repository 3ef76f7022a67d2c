/*
 * Gives the tests a bounded wait that keeps the Robolectric main looper running, a helper that
 * drives the member picker using that wait, and a reset of FileProvider's static root cache. All
 * of these run on the test thread.
 */
package com.neusoft.snap;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.activities.im.SelectMembersActivity;

import org.robolectric.Robolectric;

import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Waits, running the main looper, for what the app's background threads hand to it; resets static caches of libraries. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Idles the looper before every check, so results that background threads posted are delivered
     * before the condition is read. Because the check comes before the deadline test, a condition
     * that becomes true on the last pass still passes. Otherwise it polls every 20 ms and fails
     * with the given description after ten seconds.
     */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure rather than a checked exception, so
                // callers need no throws clause.
                throw new AssertionError(e);
            }
        }
    }

    /** The member picker that the intent opens: searches the user, checks the one found and confirms. */
    public static SelectMembersActivity pickMember(Intent pick, String user) {
        // The search text is entered and its button clicked as a user would.
        SelectMembersActivity members = Robolectric.buildActivity(SelectMembersActivity.class, pick).setup().get();
        ((EditText) members.findViewById(R.id.home_member_search)).setText(user);
        members.findViewById(R.id.home_member_search_btn).performClick();
        ListView list = members.findViewById(R.id.home_member_list);
        // The results arrive asynchronously; the wait requires exactly one row, so a search that
        // matches nobody or several users keeps waiting until the timeout fails the test.
        waitFor("users", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // Row 0 is that single match, checked before the confirm button is clicked.
        list.setItemChecked(0, true);
        members.findViewById(R.id.home_member_ok).performClick();
        return members;
    }

    /** FileProvider keeps its roots statically: drops those of an earlier test's app (other folders). */
    public static void resetFileProvider() {
        // Replaces the private static cache by reflection; call it before a FileProvider URI is
        // built in a test whose app uses different folders than an earlier test's.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }
}
