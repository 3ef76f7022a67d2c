/*
 * Drives the online disk screens end to end against an in-process SnapServer and checks both the
 * screens and the server's records. Each test signs a user in, seeds folders and files through
 * direct server calls, then opens screens the way the app starts them: it takes the intent the
 * previous screen started and builds that activity through open. Screens are read through their
 * list adapters, and asynchronous results are awaited with waitFor. The server is started before
 * each test, and every screen that open built is torn down after it.
 */
package com.neusoft.snap.onlinedisk;

import static com.neusoft.snap.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.artnchina.wenyiyun.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.neusoft.nmaf.common.Constant;
import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventHandler;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.activities.onlinedisk.CreateFolderActivity;
import com.neusoft.snap.activities.onlinedisk.FileDetailActivity;
import com.neusoft.snap.activities.onlinedisk.MoveFolderOrFileActivity;
import com.neusoft.snap.activities.onlinedisk.OnlineDiskActivity;
import com.neusoft.snap.aisearch.AiSearchHelper;
import com.neusoft.snap.onlinedisk.multiselect.MultiSelectActivity;
import com.neusoft.snap.onlinedisk.personalonlinedisk.PersonalOnlineDiskActivity;
import com.neusoft.snap.onlinedisk.rename.ReNameActivity;
import com.neusoft.snap.upload.UploadManager;
import com.neusoft.snap.vo.FileVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
public class OnlineDiskTest {
    /**
     * Base64 content uploaded as cat.png in the image-viewer test, whose viewer must then draw a
     * picture from it.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    /**
     * The user whose name every direct server call carries; signIn sets it, so seed calls made
     * after signing in act as that user.
     */
    private String user;
    /**
     * Controllers built through open, kept so the teardown can end them; screens built straight
     * from Robolectric are not in this list.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() {
        // Runs before every test, so each test's seeding and screens talk to a started server.
        SnapServer.start();
    }

    /** Screens end as in the app, taking their presenters off the disk's change listeners. */
    @After
    public void closeScreens() {
        // Ends the screens in the order they were opened, each passing through pause, stop and
        // destroy in lifecycle order.
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
    }

    /**
     * Records the name for later server calls and starts an IM session under that name with a
     * token the server issued for it, so app requests are made as the same user.
     */
    private void signIn(String name) {
        user = name;
        ImSessionManager.getInstance().startSession(name, name, SnapServer.newToken(name));
    }

    /**
     * Calls a server path handler directly as the signed-in user, skipping the app. The arguments
     * alternate key and value, so ("pathId", "0") becomes {pathId=0}; an odd count throws when it
     * reads the missing value.
     */
    private JsonObject call(String path, String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        return SnapServer.PATHS.get(path).handle(user, params);
    }

    /**
     * Names in the server's listing order for a folder, used to check what the server stored
     * independently of any screen.
     */
    private List<String> serverNames(String pathId) throws Exception {
        List<String> names = new ArrayList<>();
        for (JsonElement file : call("/disk/list", "pathId", pathId).getAsJsonArray("files")) {
            names.add(file.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /**
     * Looks up a child's id by exact name in the server listing; a missing name fails the test
     * with an AssertionError that carries the name.
     */
    private String idOf(String pathId, String name) throws Exception {
        for (JsonElement file : call("/disk/list", "pathId", pathId).getAsJsonArray("files")) {
            if (name.equals(file.getAsJsonObject().get("name").getAsString())) {
                return file.getAsJsonObject().get("id").getAsString();
            }
        }
        // Reached only when no entry in the listing has that name.
        throw new AssertionError(name);
    }

    private void folder(String pathId, String name) throws Exception {
        call("/disk/folder/create", "pathId", pathId, "name", name);
    }

    /**
     * The content is passed as a base64 string and the server stores whatever it decodes to.
     */
    private void file(String pathId, String name, String base64) throws Exception {
        call("/disk/upload", "pathId", pathId, "name", name, "content", base64);
    }

    private static ListView list(Activity activity) {
        // A multi-select screen keeps its rows in a different list view from the disk screens, so
        // both can be read through the same helpers.
        return activity.findViewById(activity instanceof MultiSelectActivity ? R.id.multi_select_list : R.id.online_disk_file_list);
    }

    /**
     * Reads the displayed names from the adapter, taking FileVO names and plain string items and
     * skipping any other item type. A screen with no adapter yet gives an empty list, which lets
     * waitFor keep polling instead of failing.
     */
    private static List<String> names(Activity activity) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list(activity).getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof FileVO || item instanceof String) {
                names.add(item instanceof FileVO ? ((FileVO) item).getName() : (String) item);
            }
        }
        return names;
    }

    /**
     * Builds a fresh row view from the adapter for the first file with that name, so clicks reach
     * the adapter's own listeners even when the row is not on screen; no match fails the test.
     */
    private static View row(Activity activity, String name) {
        ListView listView = list(activity);
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            Object item = listView.getAdapter().getItem(i);
            if (item instanceof FileVO && name.equals(((FileVO) item).getName())) {
                return listView.getAdapter().getView(i, null, listView);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Depth-first search of the view tree for any ImageView that holds a drawable; a non-group
     * view that is not an ImageView ends its branch with false.
     */
    private static boolean drawsImage(View view) {
        if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (drawsImage(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Simulates a pull-to-refresh drag: a down touch near the top at y=5, moves to 200 and 400,
     * and a release at 400, all at x=50 with one timestamp, dispatched straight to the list.
     */
    private static void pull(ListView listView) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            listView.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 50, step[1], 0));
        }
    }

    /**
     * Refuses an intent aimed at another activity, then creates, starts and resumes the target and
     * records its controller for teardown.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        opened.add(Robolectric.buildActivity(type, intent).setup());
        // The controller just added is the last one in the list, so this returns the activity that
        // was just built.
        return type.cast(opened.get(opened.size() - 1).get());
    }

    /** The disk as the app opens it: "my online disk" shows the personal disk's root. */
    private PersonalOnlineDiskActivity openDisk(String... expected) {
        // The entry screen only forwards, so the disk screen is built from the intent it started
        // rather than from the entry itself.
        Activity entry = Robolectric.buildActivity(OnlineDiskActivity.class).setup().get();
        PersonalOnlineDiskActivity disk = open(PersonalOnlineDiskActivity.class, shadowOf(entry).getNextStartedActivity());
        // Waits until the root listing matches the expected names in order; passing no names waits
        // for an empty disk.
        waitFor("the root folder", () -> names(disk).equals(Arrays.asList(expected)));
        return disk;
    }

    /** The disk of a chat group created by disk_lead, as its chat opens it. */
    private PersonalOnlineDiskActivity groupDisk(String group, String... expected) {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Launches the group disk as a chat would, with disk_lead as the group creator and the
        // signed-in user as the viewer.
        PersonalOnlineDiskActivity.launch(chat, "0", group, "onlineDiskGroup", false, "group", group, "disk_lead", user, null);
        PersonalOnlineDiskActivity disk = open(PersonalOnlineDiskActivity.class, shadowOf(chat).getNextStartedActivity());
        waitFor("the group's files", () -> names(disk).equals(Arrays.asList(expected)));
        return disk;
    }

    /**
     * Returns whichever dialog was created last, which callers read as the operation dialog that
     * the long press opened.
     */
    private Dialog longPress(Activity activity, String name) {
        row(activity, name).performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void browsesAFolderAndASubFolderAndRefreshesByPulling() throws Exception {
        signIn("disk_browse");
        folder("0", "照片");
        file("0", "readme.txt", "aGk=");
        file(idOf("0", "照片"), "inner.txt", "aGk=");
        // The expected order puts the newest entry first, so the later file readme.txt comes
        // before the earlier folder.
        PersonalOnlineDiskActivity root = openDisk("readme.txt", "照片");
        assertEquals("我的网盘", ((TextView) root.findViewById(R.id.title)).getText().toString());

        row(root, "照片").performClick();
        // Clicking a folder starts a new disk screen for it instead of refilling the current list.
        PersonalOnlineDiskActivity sub = open(PersonalOnlineDiskActivity.class, shadowOf(root).getNextStartedActivity());
        waitFor("the sub-folder", () -> names(sub).equals(Arrays.asList("inner.txt")));
        assertEquals("照片", ((TextView) sub.findViewById(R.id.title)).getText().toString());

        file(idOf("0", "照片"), "later.txt", "aGk=");
        pull(list(sub));
        // The file seeded after the screen opened shows only after the pull, ahead of the older
        // file.
        waitFor("the refreshed folder", () -> names(sub).equals(Arrays.asList("later.txt", "inner.txt")));
    }

    @Test
    public void searchesAndSortsByNameThenTime() throws Exception {
        signIn("disk_search");
        file("0", "b-notes.txt", "aGk=");
        file("0", "a-plan.txt", "aGk=");
        folder("0", "c-plans");
        // Newest first by default: c-plans was created last, so it leads.
        PersonalOnlineDiskActivity disk = openDisk("c-plans", "a-plan.txt", "b-notes.txt");

        // The first click sorts by name (a, b, c), and the second returns to the newest-first
        // order.
        disk.findViewById(R.id.online_disk_sort_iv).performClick();
        assertEquals(Arrays.asList("a-plan.txt", "b-notes.txt", "c-plans"), names(disk));
        disk.findViewById(R.id.online_disk_sort_iv).performClick();
        assertEquals(Arrays.asList("c-plans", "a-plan.txt", "b-notes.txt"), names(disk));

        EditText search = disk.findViewById(R.id.search_edt);
        // The match ignores case: "PLAN" finds both "c-plans" and "a-plan.txt", and the operation
        // bar is hidden while a search is active.
        search.setText("PLAN");
        waitFor("the search", () -> names(disk).equals(Arrays.asList("c-plans", "a-plan.txt")));
        assertEquals(View.GONE, disk.findViewById(R.id.online_disk_operate_layout).getVisibility());
        // Clearing the text restores the full list and the operation bar right away, with no
        // waiting.
        search.setText("");
        assertEquals(Arrays.asList("c-plans", "a-plan.txt", "b-notes.txt"), names(disk));
        assertEquals(View.VISIBLE, disk.findViewById(R.id.online_disk_operate_layout).getVisibility());
    }

    @Test
    public void makesAFolderRefusingAnEmptyOrTakenName() throws Exception {
        signIn("disk_create");
        folder("0", "合同");
        PersonalOnlineDiskActivity disk = openDisk("合同");
        disk.findViewById(R.id.online_disk_create_iv).performClick();
        CreateFolderActivity create = open(CreateFolderActivity.class, shadowOf(disk).getNextStartedActivity());
        EditText name = create.findViewById(R.id.disk_name_edit);

        // An empty name is refused at once with a toast. A taken name is refused by the server, so
        // its toast arrives later and is awaited.
        create.findViewById(R.id.disk_name_ok).performClick();
        assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
        name.setText("合同");
        create.findViewById(R.id.disk_name_ok).performClick();
        waitFor("the refusal", () -> "文件夹已存在".equals(ShadowToast.getTextOfLatestToast()));
        name.setText("发票");
        create.findViewById(R.id.disk_name_ok).performClick();
        // The create screen closes and the parent list shows the new folder first, with no manual
        // refresh.
        waitFor("the new folder", () -> create.isFinishing() && names(disk).equals(Arrays.asList("发票", "合同")));
    }

    @Test
    public void makesAFolderInTheGroupsDisk() throws Exception {
        signIn("disk_group");
        PersonalOnlineDiskActivity disk = groupDisk("disk_team");
        disk.findViewById(R.id.online_disk_create_iv).performClick();
        CreateFolderActivity create = open(CreateFolderActivity.class, shadowOf(disk).getNextStartedActivity());
        ((EditText) create.findViewById(R.id.disk_name_edit)).setText("纪要");
        create.findViewById(R.id.disk_name_ok).performClick();
        waitFor("the group's folder", () -> create.isFinishing() && names(disk).equals(Arrays.asList("纪要")));
        // The group's folder must not show up in the user's personal root on the server.
        assertEquals(Arrays.asList(), serverNames("0"));
    }

    @Test
    public void aGroupsManagerMayDeleteAMembersFileAPlainMemberMayNot() throws Exception {
        // Registers a team with disk_lead as creator and disk_mgr as its only manager; disk_peer
        // and disk_plain are plain members.
        SnapServer.TEAMS.put("disk_crew", SnapServer.GSON.fromJson(
                "{id:'disk_crew',name:'班组',creator:'disk_lead',members:['disk_lead','disk_mgr','disk_peer','disk_plain'],managers:['disk_mgr']}", JsonObject.class));
        signIn("disk_peer");
        // Seeds a file in the group disk as disk_peer, so the managers and members who look at it
        // later do not own it.
        call("/disk/upload", "onlineDiskType", "onlineDiskGroup", "groupId", "disk_crew", "pathId", "0", "name", "peer.txt", "content", "aGk=");
        signIn("disk_plain");
        // A plain member's long press on someone else's file must not leave a dialog showing.
        assertFalse(longPress(groupDisk("disk_crew", "peer.txt"), "peer.txt").isShowing());

        signIn("disk_mgr");
        PersonalOnlineDiskActivity disk = groupDisk("disk_crew", "peer.txt");
        // A manager's long press offers delete, and the deletion needs a second confirmation in
        // another dialog.
        longPress(disk, "peer.txt").findViewById(R.id.pan_operate_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        waitFor("the deletion", () -> names(disk).isEmpty());
    }

    @Test
    public void theFeatureSearchTitlesTheDiskAsTheDiskDoes() {
        signIn("disk_title");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the disk through the feature search with the "pan" key; its intent must carry the
        // same title that the disk screen shows when opened from the disk entry.
        AiSearchHelper.openFeature(host, "pan");
        assertEquals("我的网盘", shadowOf(host).getNextStartedActivity().getStringExtra(Constant.ONLINE_DISK_TITLE));
        assertEquals("我的网盘", ((TextView) openDisk().findViewById(R.id.title)).getText().toString());
    }

    /** Hears the upload events. */
    public static class UploadEvents {
        final Map<String, List<Integer>> progress = new HashMap<>();

        /**
         * Delivered through UIEventManager once an instance is registered.
         */
        @UIEventHandler(UIEventType.UploadMsg)
        public void onUpload(UIEvent event) {
            if (event.getInt("uploadMsgType") == 2) {
                progress.computeIfAbsent(event.getString("uploadId"), k -> new ArrayList<>()).add((Integer) event.getData("uploadProgress"));
            }
        }
    }

    @Test
    public void uploadsTwoPickedImagesShowingTheirProgress() throws Exception {
        signIn("disk_upload");
        PersonalOnlineDiskActivity disk = openDisk();
        ArrayList<String> picked = new ArrayList<>();
        // A fixed seed gives the same 40000 bytes on every run; the same bytes are written to both
        // images and later checked as the stored size.
        byte[] bytes = new byte[40000];
        new Random(7).nextBytes(bytes);
        for (String name : new String[]{"sea.jpg", "hill.jpg"}) {
            File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            Files.write(image.toPath(), bytes);
            picked.add(image.getPath());
        }
        UploadEvents events = new UploadEvents();
        // Registered before the upload starts so that no progress event is missed; it is
        // unregistered once both files are listed.
        UIEventManager.getInstance().register(events);

        disk.findViewById(R.id.right_layout).performClick();
        // Clicking the top-right action starts a picker for a result, and its request code is
        // checked to be 66.
        ShadowActivity.IntentForResult selector = shadowOf(disk).getNextStartedActivityForResult();
        assertEquals(66, selector.requestCode);
        // Hands the picker's result back with the two cached paths under "outputList", which
        // starts both uploads.
        shadowOf(disk).receiveResult(selector.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("outputList", picked));
        ListView uploads = disk.findViewById(R.id.online_disk_upload_listview);
        // Both uploads are listed as soon as the result is handled, before either finishes.
        assertEquals(2, uploads.getAdapter().getCount());

        waitFor("both images", () -> names(disk).size() == 2);
        UIEventManager.getInstance().unregister(events);
        assertTrue(names(disk).containsAll(Arrays.asList("sea.jpg", "hill.jpg")));
        // After completion the upload list is empty and the upload manager holds no tasks.
        assertEquals(0, uploads.getAdapter().getCount());
        assertTrue(UploadManager.uploadTasks.isEmpty());
        assertEquals(2, events.progress.size());
        for (List<Integer> steps : events.progress.values()) {
            // Each upload reported more than two progress steps and ended at 100.
            assertTrue(steps.size() > 2);
            assertEquals(100, (int) steps.get(steps.size() - 1));
        }
        // The first listed file's stored size must equal the bytes written; both images have that
        // size, so it does not matter which one is listed first.
        assertEquals(40000, call("/disk/list", "pathId", "0").getAsJsonArray("files").get(0).getAsJsonObject().get("size").getAsInt());
    }

    @Test
    public void opensAnImageInTheViewerAndAFilesDetail() throws Exception {
        signIn("disk_view");
        folder("0", "文档");
        file("0", "cat.png", PNG);
        file(idOf("0", "文档"), "spec.pdf", "aGVsbG8=");
        PersonalOnlineDiskActivity disk = openDisk("cat.png", "文档");

        row(disk, "cat.png").performClick();
        Intent viewer = shadowOf(disk).getNextStartedActivity();
        // The viewer's first image URL must end with the download address built from the uid that
        // the server's detail call reports for cat.png.
        assertTrue(viewer.getStringArrayExtra("image_urls")[0].endsWith("file/download?fileId=" + SnapServer.str(
                call("/disk/detail", "id", idOf("0", "cat.png")).getAsJsonObject("file"), "uid")));
        ImagePagerActivity pager = open(ImagePagerActivity.class, viewer);
        // Passes only once the pager has actually drawn an image somewhere in its content view.
        waitFor("the image", () -> drawsImage(pager.findViewById(android.R.id.content)));

        row(disk, "文档").performClick();
        PersonalOnlineDiskActivity docs = open(PersonalOnlineDiskActivity.class, shadowOf(disk).getNextStartedActivity());
        waitFor("the folder", () -> names(docs).size() == 1);
        row(docs, "spec.pdf").performClick();
        FileDetailActivity detail = open(FileDetailActivity.class, shadowOf(docs).getNextStartedActivity());
        // The detail screen loads asynchronously; once the path "/文档" shows, the name, owner and
        // size are filled too, with the owner being the signed-in user.
        waitFor("the detail", () -> "/文档".equals(((TextView) detail.findViewById(R.id.file_detail_path)).getText().toString()));
        assertEquals("spec.pdf", ((TextView) detail.findViewById(R.id.file_detail_name)).getText().toString());
        assertEquals("disk_view", ((TextView) detail.findViewById(R.id.file_detail_owner)).getText().toString());
        assertEquals("5 B", ((TextView) detail.findViewById(R.id.file_detail_size)).getText().toString());
    }

    @Test
    public void deletesRenamesMovesAndSharesFromALongPress() throws Exception {
        signIn("disk_ops");
        folder("0", "归档");
        file("0", "draft.txt", "aGk=");
        file("0", "old.txt", "aGk=");
        folder("0", "共享");
        PersonalOnlineDiskActivity disk = openDisk("共享", "old.txt", "draft.txt", "归档");

        Dialog operate = longPress(disk, "old.txt");
        // Share is hidden for a file and offered for a folder, checked below; send is hidden for a
        // folder.
        assertEquals(View.GONE, operate.findViewById(R.id.pan_operate_share).getVisibility());
        operate.findViewById(R.id.pan_operate_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_ok).performClick();
        waitFor("the deletion", () -> names(disk).equals(Arrays.asList("共享", "draft.txt", "归档")));

        longPress(disk, "draft.txt").findViewById(R.id.pan_operate_rename).performClick();
        ReNameActivity rename = open(ReNameActivity.class, shadowOf(disk).getNextStartedActivity());
        ((EditText) rename.findViewById(R.id.disk_name_edit)).setText("final.txt");
        rename.findViewById(R.id.disk_name_ok).performClick();
        // The renamed file moves to the front of the list, ahead of the older folders.
        waitFor("the new name", () -> names(disk).equals(Arrays.asList("final.txt", "共享", "归档")));

        longPress(disk, "final.txt").findViewById(R.id.pan_operate_move).performClick();
        MoveFolderOrFileActivity picker = open(MoveFolderOrFileActivity.class, shadowOf(disk).getNextStartedActivity());
        ListView folders = picker.findViewById(R.id.move_folder_list);
        waitFor("the folders", () -> folders.getAdapter() != null && folders.getAdapter().getCount() == 2);
        // The picker lists two entries, and the second is the target folder 归档, given as a plain
        // string.
        assertEquals("归档", folders.getAdapter().getItem(1));
        folders.performItemClick(null, 1, 1);
        // Picking a folder starts a nested picker for a result, and "move here" is pressed in that
        // inner screen.
        MoveFolderOrFileActivity inner = open(MoveFolderOrFileActivity.class, shadowOf(picker).getNextStartedActivityForResult().intent);
        inner.findViewById(R.id.move_here).performClick();
        // The move closes the picker and drops the file from the root list; the server then shows
        // it inside 归档.
        waitFor("the move", () -> inner.isFinishing() && names(disk).equals(Arrays.asList("共享", "归档")));
        assertEquals(Arrays.asList("final.txt"), serverNames(idOf("0", "归档")));

        Dialog folderOps = longPress(disk, "共享");
        assertEquals(View.GONE, folderOps.findViewById(R.id.pan_operate_send).getVisibility());
        folderOps.findViewById(R.id.pan_operate_share).performClick();
        Intent chooser = shadowOf(disk).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing a folder starts a system chooser whose wrapped intent carries the folder name as
        // its text.
        assertEquals("共享", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void multiSelectTogglesSelectsAllSortsReloadsAndDeletes() throws Exception {
        signIn("disk_multi");
        for (String name : new String[]{"m1.txt", "m2.txt", "m3.txt"}) {
            file("0", name, "aGk=");
        }
        // The list is newest first: m3, then m2, then m1.
        PersonalOnlineDiskActivity disk = openDisk("m3.txt", "m2.txt", "m1.txt");
        disk.findViewById(R.id.online_disk_multi_iv).performClick();
        MultiSelectActivity select = open(MultiSelectActivity.class, shadowOf(disk).getNextStartedActivity());
        ListView listView = list(select);
        // Positions given to the list include its header views, so each row index is offset by
        // this count.
        int header = listView.getHeaderViewsCount();
        // Delete stays disabled until at least one row is checked.
        assertFalse(select.findViewById(R.id.multi_select_delete).isEnabled());

        // Checks only the second row, leaving the first unchecked.
        listView.performItemClick(null, header + 1, 0);
        assertTrue(listView.isItemChecked(header + 1));
        assertFalse(listView.isItemChecked(header));
        assertTrue(select.findViewById(R.id.multi_select_delete).isEnabled());

        // The top-right action checks all three rows and changes its label to "取消全选".
        select.findViewById(R.id.right_layout).performClick();
        for (int i = 0; i < 3; i++) {
            assertTrue(listView.isItemChecked(header + i));
        }
        assertEquals("取消全选", ((TextView) select.findViewById(R.id.right_text)).getText().toString());

        select.findViewById(R.id.multi_select_sort).performClick();
        assertEquals(Arrays.asList("m1.txt", "m2.txt", "m3.txt"), names(select));

        file("0", "m4.txt", "aGk=");
        pull(listView);
        // After the pull the new m4 leads the list and is not checked; the deletion below leaves
        // only m4, so m1 to m3 stay selected through the reload.
        waitFor("the reload", () -> names(select).equals(Arrays.asList("m4.txt", "m3.txt", "m2.txt", "m1.txt")));
        assertFalse(listView.isItemChecked(header));

        select.findViewById(R.id.multi_select_delete).performClick();
        // Deleting closes the select screen and updates the disk screen's list without a refresh;
        // the server keeps only m4.
        waitFor("the deletion", () -> select.isFinishing() && names(disk).equals(Arrays.asList("m4.txt")));
        assertEquals(Arrays.asList("m4.txt"), serverNames("0"));
    }
}
