/*
 * Tests ImageSelectDialogFragment's gallery, camera-with-crop and denied-camera paths. Each test
 * shows the fragment in a FragmentActivity host and taps one button. It then plays the started
 * activity itself: the selector or cropper is built from the recorded intent and driven, and its
 * result is passed to the fragment's onActivityResult by hand. Chosen paths collect in picked
 * through the callback. Native graphics mode makes bitmaps really encode and decode, so image
 * sizes and formats can be checked.
 */
package com.neusoft.snap.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.artnchina.wenyiyun.R;
import com.neusoft.snap.utils.PhotoPicker;
import com.yongchun.library.view.ImageCropActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import com.neusoft.snap.TestSupport;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(SnapTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSelectDialogFragmentTest {

    /**
     * JUnit builds a new instance per test, so every test gets its own host.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Before
    public void freshFileProvider() {
        TestSupport.resetFileProvider();
    }
    private final List<String> picked = new ArrayList<>();

    /**
     * Writes a blank width×height PNG, creating the parent directories first.
     */
    private static void image(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The looper is idled once so the dialog exists before its button is looked up, and again so
     * the work posted by the click runs.
     */
    private ImageSelectDialogFragment showDialog(boolean crop, int button) {
        ImageSelectDialogFragment dialog = new ImageSelectDialogFragment();
        dialog.setCallback(picked::add);
        dialog.setCropEnabled(crop);
        dialog.show(host.getSupportFragmentManager(), "select_img");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void galleryPickReturnsThePickedFilesPath() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "isd_garden.png");
        image(photo, 40, 30);
        ImageSelectDialogFragment dialog = showDialog(false, R.id.sele_img_photo_btn);
        // The dialog removes itself after the tap, but its onActivityResult is still called
        // directly below.
        assertTrue(!dialog.isAdded());

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        // 66 is the gallery request code.
        assertEquals(66, started.requestCode);
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, started.intent).setup().get();
        // The image list is the second child of the selector's root view.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        Adapter rows = list.getAdapter();
        int row = 0;
        // The loop has no bound; it relies on the written file being listed.
        while (!"isd_garden.png".equals(rows.getItem(row))) {
            row++;
        }
        shadowOf(list).performItemClick(row);

        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        dialog.onActivityResult(started.requestCode, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        assertEquals(List.of(photo.getAbsolutePath()), picked);
    }

    @Test
    public void cameraPhotoIsCroppedToASquare() throws Exception {
        // With the permission granted, the tap starts the capture instead of asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ImageSelectDialogFragment dialog = showDialog(true, R.id.sele_img_camera_btn);

        ShadowActivity.IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture output is a file-provider URI for PhotoPicker.photoPath.
        assertEquals("content://com.artnchina.wenyiyun.fileprovider/photo/snap_photo.jpg", output.toString());
        // The test writes the 60×40 photo that the camera app would.
        image(new File(PhotoPicker.photoPath), 60, 40);   // what the camera app writes
        dialog.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        // 69 is the crop request code.
        assertEquals(69, crop.requestCode);
        ImageCropActivity cropper = Robolectric.buildActivity(ImageCropActivity.class, crop.intent).setup().get();
        ViewGroup screen = (ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) screen.getChildAt(1)).performClick();
        dialog.onActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        assertEquals(1, picked.size());
        Bitmap cropped = BitmapFactory.decodeFile(picked.get(0));
        // The 60×40 photo comes back as a square sized by its shorter side: 40×40.
        assertEquals(40, cropped.getWidth());
        assertEquals(40, cropped.getHeight());

        // without crop the photo is compressed in place (JPEG) and its own path handed back
        dialog.setCropEnabled(false);
        // The same camera result is replayed with cropping turned off.
        dialog.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertEquals(PhotoPicker.photoPath, picked.get(1));
        BitmapFactory.Options read = new BitmapFactory.Options();
        read.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(PhotoPicker.photoPath, read);
        assertEquals("image/jpeg", read.outMimeType);
        // The width stays 60, so only the format changes, not the size.
        assertEquals(60, read.outWidth);
    }

    @Test
    public void deniedCameraShowsThePermissionTip() {
        showDialog(false, R.id.sele_img_camera_btn);
        // No permission was granted, so the tap requests CAMERA.
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The denial is delivered to the host, and the tip dialog is shown after the looper idles.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(host.getString(R.string.permission_camera_des),
                ((TextView) tip.findViewById(R.id.snap_dialog_content)).getText().toString());
    }
}
