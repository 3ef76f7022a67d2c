/*
 * Drives the app's launch path end to end and prints or saves what each screen shows rather than
 * asserting on it. launch resolves the launcher activity through the package manager and builds
 * it. start alternates user actions with idle, which runs the main looper for a fixed three
 * seconds. show walks the decor view with describe to build a text list and an indented view tree,
 * then draws the same view into a PNG. StartTest also calls launch, so launch must keep returning
 * the built, set-up activity.
 */
package com.neusoft.snap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.activities.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import backend.SnapServer;

/**
 * The app's start under Robolectric (`mvn -B test -Pstart`): the server stand-in, then the
 * Application from the manifest and the activity that the launcher intent resolves to: without a
 * session, the tabs on the guest home. Their chats tab opens the login screen, where the launcher
 * signs in as "zhangsan"; the app comes back to the open tabs, shown each in turn. Prints what each
 * screen shows and writes target/screens/*.png.
 */
@RunWith(SnapTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartLauncher {

    @Test
    public void start() throws Exception {
        // The server is started first, so it is listening before the first screen is built.
        SnapServer.start();
        Activity tabs = launch();
        System.out.println("=== application " + RuntimeEnvironment.getApplication().getClass().getName());
        // Gives the guest screen's background work time to post its results to the main thread
        // before the screen is captured.
        idle();
        show(tabs, "-guest");
        // what needs an account (here the chats tab) opens the login screen
        tabs.findViewById(R.id.tab_chats).performClick();
        // The click only records the intent it started, because Robolectric does not start
        // activities by itself, so the login activity is built here from that recorded intent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
        show(login, "");
        ((EditText) login.findViewById(R.id.login_user_name)).setText("zhangsan");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_button).performClick();
        // Login finishes off the main thread; waitFor keeps running the looper until the login
        // screen has called finish, or fails after ten seconds.
        TestSupport.waitFor("the screen after login", login::isFinishing);
        System.out.println("=== after login: back to the open " + tabs.getClass().getName());
        // each tab in turn, once what it asked the server for has come
        int[] tabIds = {R.id.tab_home, R.id.tab_chats, R.id.tab_feeds};
        // Each click switches the tab, and idle lets its results arrive before the capture. The
        // file suffix is the tab's resource entry name, for example "-tab_home".
        for (int tab : tabIds) {
            tabs.findViewById(tab).performClick();
            idle();
            show(tabs, "-" + tabs.getResources().getResourceEntryName(tab));
        }
    }

    /**
     * Runs the main looper every 50 ms for three seconds whether or not work remains; unlike
     * TestSupport.waitFor it has no condition and never fails.
     */
    private static void idle() throws InterruptedException {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Starts the app as Android does: the launcher intent, resolved through the manifest. */
    static Activity launch() throws ClassNotFoundException {
        // Restricting the intent to the app's own package keeps resolution to this manifest's
        // launcher entry.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The manifest gives a class name, which is loaded by reflection; asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start, post-create, resume and visible, so the
        // returned activity is already showing. The launcher intent is passed so the activity sees
        // the same action and category as on a device.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static void show(Activity activity, String suffix) {
        // The decor view covers the whole window, so both the text dump and the image include
        // everything the activity draws.
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        StringBuilder tree = new StringBuilder();
        describe(root, 0, texts, tree);
        // The simple name plus the suffix names the file, for example MainTabActivity-guest.png,
        // while the printed header uses the full class name.
        String name = activity.getClass().getSimpleName() + suffix;
        System.out.println("=== screen: " + activity.getClass().getName() + suffix + "\n=== visible texts:\n" + texts
                + "=== view tree:\n" + tree);
        // Any failure while drawing or writing, such as createBitmap throwing for a zero-sized
        // root, is printed and swallowed, so the run still goes on through the remaining screens.
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screens/" + name + ".png");
            // Creates target/screens the first time; its result is ignored, so a folder that
            // already exists is fine.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== image: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("=== no screen image: " + e);
        }
    }

    /**
     * Depth-first walk: for every visible view it appends one line to tree, indented two spaces
     * per level, and appends each non-empty text to texts in the same order.
     */
    private static void describe(View view, int depth, StringBuilder texts, StringBuilder tree) {
        // Returning here for an invisible or gone view also leaves out its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? ((TextView) view).getText().toString() : "";
        // EditText extends TextView, so a field's line shows both its typed text and, when one is
        // set, its hint.
        String hint = view instanceof EditText && ((EditText) view).getHint() != null ? ((EditText) view).getHint().toString() : "";
        tree.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(id)
                .append(text.isEmpty() ? "" : " \"" + text + "\"").append(hint.isEmpty() ? "" : " hint \"" + hint + "\"")
                .append(view.isSelected() ? " [selected]" : "").append('\n');
        if (!text.isEmpty()) {
            texts.append(text).append('\n');
        }
        // Children are visited in index order, one level deeper, so the tree shows them in their
        // drawing order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, texts, tree);
            }
        }
    }
}
