package com.neusoft.snap.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import com.artnchina.wenyiyun.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.snap.TestSupport;
import com.neusoft.snap.activities.ImagePagerActivity;
import com.neusoft.snap.storage.AppPaths;
import com.neusoft.snap.vo.MessageVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.neusoft.snap.SnapTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import backend.SnapServer;

@RunWith(SnapTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailFragmentTest {

    @Before
    public void startServer() {
        SnapServer.start();
        TestSupport.resetFileProvider();
    }

    /** A PNG showing a QR code of text (or, without text, a plain grey image). */
    public static byte[] png(String text) throws Exception {
        // 200×200 pixels, grey unless a code is drawn over it. A null text leaves the plain grey
        // image, which holds no readable code.
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        if (text != null) {
            // The code is encoded at the bitmap's own 200×200 size, so each matrix cell maps to
            // exactly one pixel: black where set, white elsewhere.
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int x = 0; x < 200; x++) {
                for (int y = 0; y < 200; y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the drawn modules come back unchanged when the app decodes the file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /**
     * Returns the most recently shown dialog, so each use must long-press again to get a fresh
     * menu rather than reuse a dismissed one.
     */
    private static Dialog longPress(ImageView image) {
        image.performLongClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void pagedImageShowsAndItsMenuReadsTheQrCodeSavesAndShares() throws Exception {
        // a picked image's preview, as the publish screen opens it
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idf_qr.png");
        Files.write(file.toPath(), png("https://feeds.example/qr"));
        String url = "file://" + file.getPath();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent().putExtra("image_urls", new String[] {url})).setup().get();
        ImageView image = pager.findViewById(R.id.image);
        TestSupport.waitFor("the image", () -> image.getDrawable() instanceof BitmapDrawable);
        // A local file has no larger original, so both the spinner and the original button are
        // hidden once the bitmap shows.
        assertEquals(View.GONE, pager.findViewById(R.id.loading).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.large_img_original).getVisibility());

        // The QR entry is visible because the image holds a readable code. Tapping it starts an
        // ACTION_VIEW intent for the decoded text.
        View qr = longPress(image).findViewById(R.id.image_operate_qrcode);
        assertEquals(View.VISIBLE, qr.getVisibility());
        qr.performClick();
        Intent opened = shadowOf(pager).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://feeds.example/qr"), opened.getData());

        longPress(image).findViewById(R.id.image_operate_save).performClick();
        // Only files named with the "IMG_" prefix count, and exactly one exists after the single
        // save.
        File[] saved = AppPaths.getImageSaveDir().listFiles((dir, name) -> name.startsWith("IMG_"));
        assertEquals(1, saved.length);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("图片已保存至"));

        longPress(image).findViewById(R.id.image_operate_share).performClick();
        // Sharing goes through a chooser that wraps the ACTION_SEND intent. The stream is a
        // content: URI over "temp.png", written into the save directory.
        Intent chooser = shadowOf(pager).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(new File(AppPaths.getImageSaveDir(), "temp.png").exists());
    }

    @Test
    public void aClosedPageLeavesTheSameImageOnTheNextPageDrawable() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idf_twice.png");
        Files.write(file.toPath(), png(null));
        String url = "file://" + file.getPath();
        // Three pages show the same URL, so they share one cached bitmap.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent().putExtra("image_urls", new String[] {url, url, url})).setup().get();
        // Fragment index 1 is the second page, already built beside the first.
        ImageView second = pager.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.image);
        TestSupport.waitFor("the second page's image", () -> second.getDrawable() instanceof BitmapDrawable);
        ((ViewPager) pager.findViewById(R.id.image_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((BitmapDrawable) second.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void receiverOpensTheOriginalOnceThenAlwaysGetsIt() throws Exception {
        // an image on the server, its preview address with a size query
        String id = FeedHttp.call("image/upload", FeedHttp.signIn("idf"), "name", "idf.png",
                "data", Base64.getEncoder().encodeToString(png(null))).get("imageId").getAsString();
        String url = ImUrls.getServerUrl() + "image/thumb/" + id;
        MessageVO message = new MessageVO("idf_m", "idf_both", "li", "user", 1L, 0, "{}");
        // An empty URL list is enough here: the activity only hosts the fragment added below.
        ImagePagerActivity host = Robolectric.buildActivity(ImagePagerActivity.class,
                new Intent().putExtra("image_urls", new String[0])).setup().get();
        ImageDetailFragment preview = ImageDetailFragment.newInstance(url + "?w=100", 1, false, false);
        preview.setMessage(message);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, preview).commitNow();
        View original = preview.getView().findViewById(R.id.large_img_original);
        assertEquals(View.VISIBLE, original.getVisibility());

        // Tapping the original button switches the loader to an "image/original/<id>_..." address,
        // hides the button and sets the message's record state to 1.
        original.performClick();
        ImageView image = preview.getView().findViewById(R.id.image);
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(image).startsWith(ImUrls.getServerUrl() + "image/original/" + id + "_"));
        assertEquals(View.GONE, original.getVisibility());
        assertEquals(1, message.getRecordState());
        TestSupport.waitFor("the original", () -> image.getDrawable() instanceof BitmapDrawable);

        // A new fragment for the same message, this time without the size query. Because the
        // message's record state is already 1, it hides the button from the start and loads the
        // original directly.
        ImageDetailFragment again = ImageDetailFragment.newInstance(url, 1, false, false);
        again.setMessage(message);
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, again).commitNow();
        assertEquals(View.GONE, again.getView().findViewById(R.id.large_img_original).getVisibility());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) again.getView().findViewById(R.id.image))
                .startsWith(ImUrls.getServerUrl() + "image/original/" + id + "_"));
    }
}
