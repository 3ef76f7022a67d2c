/*
 * Static bitmap helpers. decodeQrCode hands a bitmap's pixels to zxing's QR reader. saveBitmap
 * writes a bitmap as a lossless PNG into the app's image folder and reports the file or the error
 * through a ResultCallback. getExtension takes the extension from a file name, or, when the name
 * has none, from the image type read from the file's header. None of them keeps any state.
 */
package com.neusoft.nmaf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.neusoft.nmaf.im.ResultCallback;
import com.neusoft.snap.storage.AppPaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap helpers: the QR code in an image, saving an image, an image file's extension.
 */
public class BitmapUtil {

    /** The QR code the bitmap shows (zxing), or null if it shows none. */
    public static Result decodeQrCode(Bitmap bitmap) throws ReaderException {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; a 1080×1920 bitmap takes 2,073,600 ints, about 8 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER makes zxing spend more time searching, in exchange for finding codes it would
        // otherwise miss.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            // Only "nothing found" becomes null; other ReaderExceptions, such as a failed checksum
            // or format error, reach the caller.
            return null;
        }
    }

    /** Saves the bitmap as a PNG into the image folder; the callback gets the file. */
    public static void saveBitmap(Activity activity, Bitmap bitmap, ResultCallback callback) {
        File dir = AppPaths.getImageSaveDir();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".png");
        // The directory is made before the stream opens. If it cannot be made, the
        // FileNotFoundException from the stream is an IOException and ends in onError.
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // compress reports a failed write by returning false, so it is turned into an
            // exception to reach the same error path; PNG is lossless, so the quality of 100 has
            // no effect.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("not written");
            }
        } catch (IOException e) {
            // Errors are reported with code -1 and the exception's message, on the caller's
            // thread.
            callback.onError(-1, e.getMessage());
            return;
        }
        // Called only after try-with-resources has closed the stream, so the file is complete.
        callback.onSuccess(file);
    }

    /** The extension of an image file: from its name, else from its content ("png", "jpeg"...). */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            // The case is kept and only the last dot counts. "photo.JPG" gives "JPG", "a.tar.gz"
            // gives "gz", and a name ending in a dot gives "".
            return name.substring(dot + 1);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header, so the type is known without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A type of "image/png" gives "png"; an unreadable or non-image file leaves outMimeType
        // null and gives "".
        return options.outMimeType == null ? "" : options.outMimeType.substring(options.outMimeType.indexOf('/') + 1);
    }
}
