/*
 * Static file helpers with no shared state.
 */
package com.neusoft.androidlib.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers: delete, copy, and a content URI other apps may read.
 */
public class FileUtil {

    /**
     * False when the file is missing or could not be removed; a directory is removed only if it is
     * empty.
     */
    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Copies src to dir/name (replacing it); false if it could not. */
    public static boolean copyFile(File src, String dir, String name) {
        // Both streams close when the block ends, even on error. A missing directory makes
        // FileOutputStream throw FileNotFoundException, an IOException, so the result is false.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(new File(dir, name))) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static Uri getUri(Context context, File file) {
        // The authority must match a provider declared for this package, and the file must lie
        // under that provider's paths, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
