/*
 * Shrinks a photo in two decoding passes. The first pass reads only the size. The second decodes
 * at a power-of-two sample size that brings the longer side to at most MAX_SIDE, and the result is
 * written as JPEG at the given quality.
 */
package com.neusoft.nmaf.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a photo small enough to send: at most MAX_SIDE pixels on its longer side, as JPEG.
 */
public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    /** Reads the image in, writes it to out (which may be in itself); false when it can't be read or written. */
    public static boolean compress(String in, String out, int quality) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(in, bounds);
        // A zero or negative size means the file could not be read as an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles until the longer side fits. For example, a 4000x3000 photo tries 4000, 2000 and
        // 1000, stops at a sample size of 4, and decodes to 1000x750.
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(in, options);
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        } catch (IOException e) {
            return false;
        } finally {
            // Recycled in finally so the pixels are freed whether the write succeeds, returns
            // false or throws.
            bitmap.recycle();
        }
    }
}
