/*
 * Queues file uploads on one background thread and reports them through UI events. upload
 * registers a task and announces it on the caller's thread; send then builds a form, posts it with
 * the session token and reports success or failure. ProgressBody wraps the form, so each newly
 * reached whole percent updates the shared UploadTaskVO and is broadcast while the bytes go out.
 * Because the executor has one thread, uploads run strictly one after another, in the order upload
 * was called.
 */
package com.neusoft.snap.upload;

import android.util.Base64;

import com.neusoft.nmaf.im.ImSessionManager;
import com.neusoft.nmaf.im.config.ImUrls;
import com.neusoft.nmaf.im.ui.event.UIEvent;
import com.neusoft.nmaf.im.ui.event.UIEventManager;
import com.neusoft.nmaf.im.ui.event.UIEventType;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads files into online-disk folders one after another (a form with the file's bytes in
 * base64), telling the screens through UploadMsg events: 6 a new task ("uploadJob"), 2 its progress
 * ("uploadId", "uploadProgress"), 3 done ("uploadId"), 4 failed ("uploadId", "uploadMsg").
 */
public class UploadManager {
    /** The running uploads by id. */
    public static final Map<String, UploadTaskVO> uploadTasks = new ConcurrentHashMap<>();

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    /**
     * A single worker, so a second upload waits in the queue until the first has finished.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void upload(final String onlineDiskType, final String pathId, final String groupId, final String filePath) {
        // The id is a fresh random UUID, so repeated uploads of the same file become separate
        // tasks; the file name is the last part of the path.
        final UploadTaskVO task = new UploadTaskVO(UUID.randomUUID().toString(), pathId, new File(filePath).getName());
        uploadTasks.put(task.getId(), task);
        // The task is announced before it is queued, so screens can list it at 0% while an earlier
        // upload is still running.
        broadcast(6, "uploadJob", task, null, null);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(task, onlineDiskType, groupId, filePath);
            }
        });
    }

    /**
     * Runs on the executor thread and ends with one broadcast: 3 on success, or 4 with a message
     * otherwise.
     */
    private static void send(final UploadTaskVO task, String onlineDiskType, String groupId, String filePath) {
        String error;
        try {
            // The whole file is read into memory and base64-encoded without line breaks, so the
            // body is about a third larger than the file.
            FormBody.Builder form = new FormBody.Builder()
                    .add("onlineDiskType", onlineDiskType == null ? "" : onlineDiskType)
                    .add("pathId", task.getUploadPathID())
                    .add("name", task.getFileName())
                    .add("content", Base64.encodeToString(read(filePath), Base64.NO_WRAP));
            if (groupId != null) {
                form.add("groupId", groupId);
            }
            Request.Builder request = new Request.Builder().url(ImUrls.getServerUrl() + "disk/upload")
                    .post(new ProgressBody(form.build(), task));
            String token = ImSessionManager.getInstance().getToken();
            if (token != null) {
                request.header("token", token);
            }
            // The answer counts as success only when its result field is the string "0"; any other
            // result sends the server's msg as the error.
            try (Response response = CLIENT.newCall(request.build()).execute()) {
                JSONObject answer = new JSONObject(response.body().string());
                if ("0".equals(answer.optString("result"))) {
                    broadcast(3, "uploadId", task.getId(), null, null);
                    return;
                }
                error = answer.optString("msg");
            }
        } catch (Exception e) {
            // Any exception, whether from reading the file, the network or parsing the answer,
            // becomes the error text; an exception without a message gives the text "null".
            error = String.valueOf(e.getMessage());
        }
        broadcast(4, "uploadId", task.getId(), "uploadMsg", error);
    }

    private static byte[] read(String filePath) throws IOException {
        try (BufferedSource source = Okio.buffer(Okio.source(new File(filePath)))) {
            return source.readByteArray();
        }
    }

    /**
     * Each event carries uploadMsgType plus one or two data entries; a null key2 leaves the second
     * entry out.
     */
    private static void broadcast(int type, String key, Object value, String key2, Object value2) {
        UIEvent event = new UIEvent(UIEventType.UploadMsg);
        event.putData("uploadMsgType", type);
        event.putData(key, value);
        if (key2 != null) {
            event.putData(key2, value2);
        }
        UIEventManager.getInstance().broadcast(event);
    }

    /** A request body telling each whole percent it has sent. */
    private static final class ProgressBody extends RequestBody {
        private final RequestBody body;
        private final UploadTaskVO task;

        ProgressBody(RequestBody body, UploadTaskVO task) {
            this.body = body;
            this.task = task;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // The form is written into memory first, so it can be sent in 8192-byte slices that
            // are each flushed before their percent is computed.
            Buffer all = new Buffer();
            body.writeTo(all);
            long length = all.size();
            for (long written = 0; !all.exhausted(); ) {
                long count = Math.min(8192, all.size());
                sink.write(all, count);
                sink.flush();
                written += count;
                // This is the percent of bytes handed to the sink: for a 20000-byte body the three
                // slices give 40, 81 and 100.
                int progress = (int) (written * 100 / length);
                // Only a percent higher than the one the task holds is stored and broadcast, so
                // each whole percent is reported at most once and the value never goes down.
                if (progress > task.getProgress()) {
                    task.setProgress(progress);
                    broadcast(2, "uploadId", task.getId(), "uploadProgress", progress);
                }
            }
        }
    }
}
