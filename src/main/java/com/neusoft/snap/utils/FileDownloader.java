/*
 * Fetches one file with a blocking call, so callers run it off the main thread. It writes to a
 * temporary .part name and renames it to the final name only after every byte is written, so a
 * half-written file never carries the final name.
 */
package com.neusoft.snap.utils;

import com.neusoft.nmaf.im.ImSessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a file of the server (session token in the "token" header) on the calling thread.
 */
public class FileDownloader {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    /** Saves url as dir/name: 0 when the file is there, -1 when the download failed. */
    public static int download(String url, String dir, String name) {
        Request.Builder request = new Request.Builder().url(url);
        String token = ImSessionManager.getInstance().getToken();
        if (token != null) {
            request.header("token", token);
        }
        File folder = new File(dir);
        folder.mkdirs();
        File part = new File(folder, name + ".part");
        try (Response response = CLIENT.newCall(request.build()).execute()) {
            // An error status or an empty body fails before any file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return -1;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // Copies until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            // A failed rename also counts as -1.
            return part.renameTo(new File(folder, name)) ? 0 : -1;
        } catch (IOException | IllegalArgumentException e) {
            // A broken transfer deletes the partial file.
            part.delete();
            return -1;
        }
    }
}
