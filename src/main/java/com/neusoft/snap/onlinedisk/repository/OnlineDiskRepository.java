/*
 * Sends online-disk requests through FeedRequest, GET for reads and POST for changes, and turns
 * each JSON answer into the matching OnlineDiskCallback. Listing and search share params and
 * listHandler. The four changes share changeHandler, which treats a "result" of "0" as success and
 * passes any other result's "msg" to onFailure. Transport errors reach the same failure method
 * with the exception's message. The repository holds no state, so a new instance per call is fine.
 */
package com.neusoft.snap.onlinedisk.repository;

import com.google.gson.reflect.TypeToken;
import com.neusoft.nmaf.network.http.JsonResponseHandler;
import com.neusoft.nmaf.network.http.RequestParams;
import com.neusoft.snap.utils.FeedRequest;
import com.neusoft.snap.utils.JsonUtils;
import com.neusoft.snap.vo.FileVO;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The online disk on the server: lists, searches and changes a user's (or a group's) files.
 */
public class OnlineDiskRepository {

    public void loadFiles(String onlineDiskType, String pathId, String chatType, String groupId,
                          String currentUserId, String targetUserId, OnlineDiskCallback.LoadFilesCallback callback) {
        // Of the caller's arguments, only the disk type, group id and path id are sent; the other
        // parameters are not put into the request.
        RequestParams params = params(onlineDiskType, groupId);
        params.put("pathId", pathId);
        FeedRequest.get("disk/list", params, listHandler(callback));
    }

    public void searchFiles(String onlineDiskType, String keyword, String chatType, String groupId,
                            String currentUserId, String targetUserId, OnlineDiskCallback.LoadFilesCallback callback) {
        RequestParams params = params(onlineDiskType, groupId);
        params.put("keyword", keyword);
        FeedRequest.get("disk/search", params, listHandler(callback));
    }

    public void createFolder(String onlineDiskType, String groupId, String pathId, String name, OnlineDiskCallback.DeleteCallback callback) {
        RequestParams params = params(onlineDiskType, groupId);
        params.put("pathId", pathId);
        params.put("name", name);
        FeedRequest.post("disk/folder/create", params, changeHandler(callback));
    }

    public void deleteFiles(String pathId, List<FileVO> files, OnlineDiskCallback.DeleteCallback callback) {
        RequestParams params = new RequestParams();
        params.put("pathId", pathId);
        // The selected files go out as one comma-joined string of ids, built by ids().
        params.put("ids", ids(files));
        FeedRequest.post("disk/delete", params, changeHandler(callback));
    }

    public void rename(FileVO file, String name, OnlineDiskCallback.DeleteCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", file.getId());
        params.put("name", name);
        FeedRequest.post("disk/rename", params, changeHandler(callback));
    }

    public void move(List<FileVO> files, String targetPathId, OnlineDiskCallback.DeleteCallback callback) {
        RequestParams params = new RequestParams();
        params.put("ids", ids(files));
        params.put("targetPathId", targetPathId);
        FeedRequest.post("disk/move", params, changeHandler(callback));
    }

    /**
     * Unlike the other calls, this one has its own handler, because a success carries a file
     * object and a path instead of nothing.
     */
    public void loadDetail(String id, final OnlineDiskCallback.DetailCallback callback) {
        RequestParams params = new RequestParams();
        params.put("id", id);
        FeedRequest.get("disk/detail", params, new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(response.optString("result"))) {
                    JSONObject file = response.optJSONObject("file");
                    // The "file" object is turned back into text and parsed into a FileVO through
                    // JsonUtils.
                    callback.onLoaded(JsonUtils.fromJson(String.valueOf(file), FileVO.class), response.optString("path"));
                } else {
                    callback.onFailed(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // String.valueOf turns a null message into the text "null", so onFailed never
                // receives a null.
                callback.onFailed(String.valueOf(error.getMessage()));
            }
        });
    }

    private static RequestParams params(String onlineDiskType, String groupId) {
        RequestParams params = new RequestParams();
        params.put("onlineDiskType", onlineDiskType);
        params.put("groupId", groupId);
        return params;
    }

    /**
     * Joins the ids with commas and no comma before the first: files with ids a, b and c give
     * "a,b,c", and an empty list gives "".
     */
    private static String ids(List<FileVO> files) {
        StringBuilder ids = new StringBuilder();
        for (FileVO file : files) {
            ids.append(ids.length() == 0 ? "" : ",").append(file.getId());
        }
        return ids.toString();
    }

    private static JsonResponseHandler listHandler(final OnlineDiskCallback.LoadFilesCallback callback) {
        return new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                // Any "result" other than "0", including a missing one, is a failure and stops
                // before the file list is parsed.
                if (!"0".equals(response.optString("result"))) {
                    callback.onFailed(response.optString("msg"));
                    return;
                }
                // Managers are reported before onLoaded, so a screen has them by the time it draws
                // the listing.
                if (response.has("managers")) {
                    callback.onManagers(new com.google.gson.Gson().<List<String>>fromJson(response.optString("managers"),
                            new TypeToken<ArrayList<String>>() { }.getType()));
                }
                // The files array is read through JsonUtils.getJSONArray and parsed with Gson into
                // FileVO objects.
                List<FileVO> files = new com.google.gson.Gson().fromJson(JsonUtils.getJSONArray(response, "files").toString(),
                        new TypeToken<ArrayList<FileVO>>() { }.getType());
                callback.onLoaded(files, new ArrayList<String>(), response.optLong("parentModifyTime"), response.optLong("modifyTime"));
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailed(String.valueOf(error.getMessage()));
            }
        };
    }

    /**
     * Shared by createFolder, deleteFiles, rename and move, so all four report success and failure
     * in the same way.
     */
    private static JsonResponseHandler changeHandler(final OnlineDiskCallback.DeleteCallback callback) {
        return new JsonResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                if ("0".equals(response.optString("result"))) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(response.optString("msg"));
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                callback.onFailure(String.valueOf(error.getMessage()));
            }
        };
    }
}
