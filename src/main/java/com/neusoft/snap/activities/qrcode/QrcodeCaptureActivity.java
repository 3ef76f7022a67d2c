/*
 * Takes a photo and returns the text of the QR code in it. onCreate picks a fixed file in the
 * external cache and has CardUtils take the photo into it. onActivityResult decodes that file; on
 * success it returns the text under result. A cancelled photo finishes without a result. A photo
 * with no readable code shows a toast and also finishes without one.
 */
package com.neusoft.snap.activities.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.artnchina.wenyiyun.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.neusoft.snap.utils.CardUtils;
import com.neusoft.snap.utils.ToastUtil;

import java.io.File;

/**
 * Scans a QR code: the camera takes a photo, zxing reads the code in it, and the text comes back
 * as the result (extra "result").
 */
public class QrcodeCaptureActivity extends Activity {
    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same file name is used on every scan.
        photo = new File(getExternalCacheDir(), "qrcode.jpg");
        CardUtils.takePhoto(this, photo, TAKE_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // decode runs only when the photo result is RESULT_OK; a cancel gives null without reading
        // the file.
        String text = resultCode == RESULT_OK ? decode(photo) : null;
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
        } else if (resultCode == RESULT_OK) {
            ToastUtil.show(this, getString(R.string.chats_qrcode_not_found));
        }
        finish();
    }

    /** The text of the QR code in the image, or null. */
    static String decode(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        if (bitmap == null) {
            return null;
        }
        // There is one int per pixel, stored row by row, so a 1000 by 800 photo gives 800000
        // entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // Any failure, including no code being found, gives null instead of an exception.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
