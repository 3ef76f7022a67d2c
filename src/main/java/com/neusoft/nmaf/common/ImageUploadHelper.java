/*
 * Uploads the files one at a time. Each successful answer appends an ImageVO and starts the next
 * path. The first failure reports onError and stops the chain. When every path is done, onComplete
 * and then onSuccess run.
 */
package com.neusoft.nmaf.common;

import android.app.Activity;
import android.util.Base64;

import com.artnchina.wenyiyun.R;
import com.neusoft.nmaf.im.ImConnection;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.nmaf.utils.BitmapUtil;
import com.neusoft.snap.vo.ImageVO;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Uploads image files to the server (POST image/upload: name and the file's bytes in base64), one
 * after another; the callback gets the server's image of each, in the order of the paths.
 */
public class ImageUploadHelper {

    public interface UploadCallback {
        void onStart();

        void onComplete(ArrayList<String> paths);

        void onSuccess(ArrayList<ImageVO> images);

        void onError(String message);
    }

    public static void upload(Activity activity, ArrayList<String> paths, UploadCallback callback) {
        callback.onStart();
        // The paths are copied so later changes to the caller's list do not shift the index used
        // by uploadFrom.
        uploadFrom(activity, new ArrayList<>(paths), new ArrayList<ImageVO>(), callback);
    }

    private static void uploadFrom(final Activity activity, final ArrayList<String> paths,
                                   final ArrayList<ImageVO> done, final UploadCallback callback) {
        // done.size() is both the count of uploaded files and the index of the next path. With
        // three paths, done grows 0, 1, 2, 3, and at 3 the chain ends. An empty list completes at
        // once with an empty result.
        if (done.size() == paths.size()) {
            callback.onComplete(paths);
            callback.onSuccess(done);
            return;
        }
        final File file = new File(paths.get(done.size()));
        final String failed = activity.getString(R.string.image_upload_failed);
        RequestParams params;
        try {
            params = fileParams(file);
        } catch (IOException e) {
            // An unreadable file ends the whole upload. No later paths are sent.
            callback.onError(failed);
            return;
        }
        ImConnection.getHttpClient().post(ImUrls.getServerUrl() + "image/upload", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Only result "0" counts as success. Otherwise the server's msg is reported, or
                // the default failure text when msg is absent.
                if (!"0".equals(response.optString("result"))) {
                    callback.onError(response.optString("msg", failed));
                    return;
                }
                done.add(new ImageVO(response.optString("imageId"), file.getName(),
                        BitmapUtil.getExtension(file.getAbsolutePath())));
                uploadFrom(activity, paths, done, callback);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onError(failed);
            }
        });
    }

    /** The form of an upload (image/upload, the voice upload): the file's name and its bytes in base64. */
    public static RequestParams fileParams(File file) throws IOException {
        RequestParams params = new RequestParams();
        params.put("name", file.getName());
        // The whole file is held in memory. NO_WRAP keeps the base64 text on one line.
        params.put("data", Base64.encodeToString(read(file), Base64.NO_WRAP));
        return params;
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int off = 0;
            // read may return fewer bytes than asked, so the loop fills the array until it is full
            // or the stream ends.
            for (int n; off < data.length && (n = in.read(data, off, data.length - off)) > 0; ) {
                off += n;
            }
            // A file that ends before its stated length becomes an IOException, which uploadFrom
            // reports as onError.
            if (off < data.length) {
                throw new IOException("short read " + file);
            }
            return data;
        }
    }
}
