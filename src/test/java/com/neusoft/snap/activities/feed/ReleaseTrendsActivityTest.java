/*
 * Exercises the post-composing screen against the server. Each test builds ReleaseTrendsActivity
 * from an intent, enters text, optionally sets a type, photos, a mention, a topic, a scope and a
 * place, then sends through the title bar's right button. It then checks the result code and
 * intent the screen returns and the post as the server lists it. open, send, lastPostOf and pick
 * are the shared steps. pick plays the chooser screens, since Robolectric only records the
 * activities a screen starts.
 */
package com.neusoft.snap.activities.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.libuicustom.ConfirmDialog;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.MessageManager;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.MainTabActivity;
import com.neusoft.snap.db.SnapDBManager;
import com.neusoft.snap.fragments.FeedHttp;
import com.neusoft.snap.fragments.FeedListFragment;
import com.neusoft.snap.vo.FeedListVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class ReleaseTrendsActivityTest {

    @Before
    public void startServer() {
        SnapServer.start();
    }

    /**
     * The server is started before each test and the IM connection closed after it, so a
     * connection one test opens is not carried into the next.
     */
    @After
    public void closeConnection() {
        ImConnection.disconnect();
    }


    /**
     * Builds and sets up the screen, then types the text with the cursor at its end, where typing
     * would leave it.
     */
    private static ReleaseTrendsActivity open(Intent intent, String text) {
        ReleaseTrendsActivity activity = Robolectric.buildActivity(ReleaseTrendsActivity.class, intent).setup().get();
        EditText edit = activity.findViewById(R.id.releasetrendsedittext);
        edit.setText(text);
        edit.setSelection(text.length());
        return activity;
    }

    private static void send(Activity activity) {
        // The send action is the right-hand part of the title bar, looked up inside that bar.
        activity.findViewById(R.id.title_bar).findViewById(R.id.right_layout).performClick();
    }

    /** The newest post of the user in the user's "all" list. */
    private static JsonObject lastPostOf(String user, String token) throws Exception {
        // Takes the first post whose userId matches, relying on the list's order to put the newest
        // first; returns null if the user has no post in the list.
        for (JsonElement feed : FeedHttp.call("feed/all/former", token).getAsJsonArray("feedList")) {
            if (user.equals(SnapServer.str(feed.getAsJsonObject(), "userId"))) {
                return feed.getAsJsonObject();
            }
        }
        return null;
    }

    /** Answers the request an activity started (for a result) with the screen that was opened. */
    private static Intent pick(Activity from, Class<? extends Activity> screen, int row) {
        // Takes the request the screen recorded and checks that it names the expected chooser
        // before building that chooser from it.
        Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), request.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(screen, request).setup().get();
        // The chooser's list is the first child of its content view. row serves as both the
        // position and the id of the click, for example row 1 in the scope chooser.
        ListView list = (ListView) ((ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, row, row);
        assertTrue(chooser.isFinishing());
        // Hands the chooser's result back to the requesting screen, which then runs its result
        // handling as it would on a device.
        shadowOf(from).receiveResult(request, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        return request;
    }

    @Test
    public void textPostFromTheFeedsTabIsPublishedAndShowsInTheList() throws Exception {
        FeedHttp.signIn("rt_text");
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        tabs.findViewById(R.id.tab_feeds).performClick();
        // Waiting for the list to load ensures the feeds fragment is in place before its head
        // button is pressed.
        TestSupport.waitFor("the feeds", () -> FeedListFragment.feedList != null);
        tabs.findViewById(R.id.headRightBtn).performClick();
        // The head button opens the composer for a result. The recorded request serves both as the
        // composer's intent and as the key for delivering its result to the tabs later.
        Intent request = shadowOf(tabs).getNextStartedActivityForResult().intent;

        ReleaseTrendsActivity release = open(request, "只有文字的动态");
        send(release);
        TestSupport.waitFor("the post sent", release::isFinishing);
        // A plain post finishes with result code -10 and returns the sent post as a FeedListVO
        // extra, with the default scope "open".
        assertEquals(-10, shadowOf(release).getResultCode());
        FeedListVO sent = (FeedListVO) shadowOf(release).getResultIntent().getSerializableExtra("feedListVO");
        assertEquals("只有文字的动态", sent.getContent());
        assertEquals("open", sent.getScopeId());

        // Delivering the composer's result to the tabs must put the post at the top of the list,
        // matched by its feed id.
        shadowOf(tabs).receiveResult(request, -10, shadowOf(release).getResultIntent());
        TestSupport.waitFor("the post in the list", () -> !FeedListFragment.feedList.isEmpty()
                && sent.getFeedId().equals(FeedListFragment.feedList.get(0).getFeedId()));
    }

    @Test
    public void postWithImagesMentionTopicScopeAndPlaceIsPublished() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String token = FeedHttp.signIn("rt_full");
        // The IM connection must be up before sending, and rt_pal is saved as a recent chat before
        // the contacts chooser opens. The row picked below is expected to be that contact, and the
        // final assertion reads the messages of that chat.
        ImConnection.connect();
        TestSupport.waitFor("the IM connection", ImConnection::isConnected);
        SnapDBManager.getInstance(app).saveRecentChat("rt_pal", "user", "伙伴",
                MessageManager.getInstance().createMessage("rt_pal", "伙伴", "user", "你好"), false);
        // The permission, an enabled network provider and a last known position let the screen
        // obtain a location without a real fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        ReleaseTrendsActivity release = open(new Intent(), "看展 ");
        // two images, each picked through the picker dialog
        for (int i = 0; i < 2; i++) {
            release.findViewById(R.id.comment_add_pic_btn).performClick();
            // Idling lets the picker dialog show; the image file is then handed in directly
            // through onPhotoResult, where the dialog's result would arrive.
            shadowOf(Looper.getMainLooper()).idle();
            File image = new File(app.getCacheDir(), "rt_full" + i + ".png");
            Files.write(image.toPath(), ("png " + i).getBytes());
            release.onPhotoResult(image.getPath());
        }
        // Each accepted photo adds one child to the photo row, so two results give two children.
        assertEquals(2, ((ViewGroup) release.findViewById(R.id.exe_discuss_photo_layout)).getChildCount());
        // a mention chosen among the contacts, a topic, a scope
        release.atSomebody(null);
        pick(release, com.neusoft.snap.activities.contact.ContactsActivity.class, 0);
        release.inputTopic(null);
        release.setPublic(null);
        pick(release, GetTrendsPositionActivity.class, 1);
        // Row 1 of the scope chooser shows its label on the screen and is sent as the scope
        // "self".
        assertEquals("仅自己可见", ((TextView) release.findViewById(R.id.fasongweizhi)).getText().toString());
        // a place: the device's location, its addresses from the geocoder
        release.inputPosition(null);
        Address address = new Address(Locale.CHINA);
        address.setFeatureName("国家博物馆");
        address.setLatitude(39.905);
        address.setLongitude(116.401);
        // The geocoder is reached through two private fields by reflection, so renaming either
        // field breaks this line. Its shadow is then given a single address to return.
        Object geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(release, "geoCoder"), "geocoder");
        shadowOf((android.location.Geocoder) geocoder).setFromLocation(List.of(address));
        // inputPosition showed the place dialog, whose list fills asynchronously, here with that
        // one address.
        Dialog places = ShadowDialog.getLatestDialog();
        ListView placeList = places.findViewById(R.id.positionlistview);
        TestSupport.waitFor("the places", () -> placeList.getAdapter().getCount() == 1);
        placeList.performItemClick(null, 0, 0);
        assertEquals("国家博物馆", ((TextView) release.findViewById(R.id.releaseposition)).getText().toString());

        send(release);
        TestSupport.waitFor("the post sent", release::isFinishing);
        assertEquals(-10, shadowOf(release).getResultCode());
        // The stored post carries the chosen address's latitude, "39.905", not the device's 39.9,
        // and both images.
        JsonObject post = lastPostOf("rt_full", token);
        assertEquals("看展 @伙伴 ##", SnapServer.str(post, "content"));
        assertEquals("self", SnapServer.str(post, "scopeId"));
        assertEquals("国家博物馆", SnapServer.str(post, "positionDes"));
        assertEquals("39.905", SnapServer.str(post, "latitude"));
        assertEquals(2, post.getAsJsonArray("imgList").size());
        // only its author sees it (scope "self"); the mentioned contact was sent a message
        assertFalse(FeedHttp.call("feed/all/former", FeedHttp.signIn("rt_pal")).toString().contains(SnapServer.str(post, "feedId")));
        assertTrue(SnapDBManager.getInstance(app).queryMessages("rt_pal", "user", Long.MAX_VALUE).stream()
                .anyMatch(m -> m.getContent().contains("我在文艺圈中@了你")));
    }

    @Test
    public void bigImagePanelOpensAndItsCloseButtonClosesIt() {
        ReleaseTrendsActivity release = open(new Intent(), "");
        release.findViewById(R.id.releasetrendsimage).performClick();
        ViewGroup panel = release.findViewById(R.id.releasetrendspanelchange);
        assertEquals(View.VISIBLE, panel.getVisibility());
        // The panel's third child is taken as its close button, so reordering the panel's children
        // breaks this index.
        panel.getChildAt(2).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void typeDecidesPathAndPhotosTeamScopeWinsAndEmptyPostIsChecked() throws Exception {
        String token = FeedHttp.signIn("rt_rules");
        // a type: the commend path with its logo; no photos for it
        ReleaseTrendsActivity star = open(new Intent(), "一颗星");
        // Once the star type is chosen, asking for photos is refused with a toast; the post then
        // goes out with commend type "p3" and the commend feed type.
        star.starClick(null);
        star.inputPhoto(null);
        assertEquals(star.getString(R.string.photocannotinput), ShadowToast.getTextOfLatestToast());
        send(star);
        TestSupport.waitFor("the star post", star::isFinishing);
        assertEquals("p3", SnapServer.str(lastPostOf("rt_rules", token), "commendType"));
        assertEquals("Microblog_Published_Commend", SnapServer.str(lastPostOf("rt_rules", token), "feedType"));
        ReleaseTrendsActivity ask = open(new Intent(), "一个问题？");
        ask.askClick(null);
        send(ask);
        TestSupport.waitFor("the question", ask::isFinishing);
        assertEquals("Microblog_Published_Question", SnapServer.str(lastPostOf("rt_rules", token), "feedType"));
        // The question type appears both in the stored post and in the FeedListVO the screen
        // returns.
        assertEquals("Microblog_Published_Question",
                ((FeedListVO) shadowOf(ask).getResultIntent().getSerializableExtra("feedListVO")).getFeedType());

        // a team space's post: the team's scope, and result 1 stays the result
        ReleaseTrendsActivity team = open(new Intent().putExtra("groupId", "rt_team").putExtra("groupName", "创作组"), "团队动态");
        assertEquals("创作组", ((TextView) team.findViewById(R.id.setpublictextview)).getText().toString());
        send(team);
        TestSupport.waitFor("the team post", team::isFinishing);
        assertEquals(1, shadowOf(team).getResultCode());
        assertEquals("rt_team", SnapServer.str(lastPostOf("rt_rules", token), "scopeId"));

        // nothing entered: leaving asks nothing, sending is refused; something entered: leaving asks
        ReleaseTrendsActivity empty = open(new Intent(), "");
        send(empty);
        // The refusal toast is awaited instead of read at once, and the screen must stay open
        // after it.
        TestSupport.waitFor("the refusal", () -> empty.getString(R.string.sendunsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
        // With nothing entered, leaving finishes the screen with RESULT_CANCELED and no question.
        empty.exit(null);
        assertTrue(empty.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
        ReleaseTrendsActivity typed = open(new Intent(), "写了一半");
        // With text entered, leaving shows a ConfirmDialog and the screen stays open.
        typed.exit(null);
        assertFalse(typed.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
    }
}
