/*
 * Part of the backend stand-in (SnapServer, which stands in for the app's server): the online disk.
 * Files and folders are kept in memory, each in its space: a user's personal disk (the user id) or
 * a group's ("group:" + group id; its listing also answers the "managers" of the group in
 * SnapServer.TEAMS). Folder "0" is each space's root. Uploaded bytes go to
 * SnapServer.FILES under the file's "uid" and are served by /file/download.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

final class DiskStore {
    /** Every file and folder by id. */
    static final Map<String, JsonObject> ITEMS = new ConcurrentHashMap<>();
    private static long lastTime;

    private DiskStore() {
    }

    private static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static String space(String user, Map<String, String> p) {
        return "onlineDiskGroup".equals(p.get("onlineDiskType")) ? "group:" + p.get("groupId") : user;
    }

    /** The item of that id the user may change (own disk or a group's), or null. */
    private static JsonObject item(String user, String id) {
        JsonObject item = id == null ? null : ITEMS.get(id);
        String space = item == null ? "" : SnapServer.str(item, "space");
        return user != null && (user.equals(space) || space.startsWith("group:")) ? item : null;
    }

    private static boolean isFolder(String user, String space, String pathId) {
        JsonObject dir = "0".equals(pathId) ? null : item(user, pathId);
        return "0".equals(pathId) || dir != null && "dir".equals(SnapServer.str(dir, "fileType"))
                && space.equals(SnapServer.str(dir, "space"));
    }

    private static JsonObject files(String space, Predicate<JsonObject> which) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : ITEMS.values()) {
            if (space.equals(SnapServer.str(item, "space")) && which.test(item)) {
                found.add(item);
            }
        }
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get("updateTime").getAsLong()).reversed());
        JsonArray array = new JsonArray();
        found.forEach(array::add);
        JsonObject answer = SnapServer.ok();
        answer.add("files", array);
        return answer;
    }

    static JsonObject list(String user, Map<String, String> p) {
        if (user == null) {
            return SnapServer.fail("未登录");
        }
        String pathId = p.getOrDefault("pathId", "0");
        JsonObject answer = files(space(user, p), o -> pathId.equals(SnapServer.str(o, "pathId")));
        JsonObject dir = ITEMS.get(pathId);
        JsonObject parent = dir == null ? null : ITEMS.get(SnapServer.str(dir, "pathId"));
        answer.addProperty("modifyTime", dir == null ? 0 : dir.get("updateTime").getAsLong());
        answer.addProperty("parentModifyTime", parent == null ? 0 : parent.get("updateTime").getAsLong());
        JsonObject team = space(user, p).startsWith("group:") ? SnapServer.TEAMS.get(p.getOrDefault("groupId", "")) : null;
        if (team != null) {
            answer.add("managers", team.has("managers") ? team.get("managers") : new JsonArray());
        }
        return answer;
    }

    static JsonObject search(String user, Map<String, String> p) {
        if (user == null) {
            return SnapServer.fail("未登录");
        }
        String keyword = p.getOrDefault("keyword", "").toLowerCase(Locale.ROOT);
        return files(space(user, p), o -> SnapServer.str(o, "name").toLowerCase(Locale.ROOT).contains(keyword));
    }

    private static JsonObject add(String user, Map<String, String> p, String fileType) {
        String space = space(user, p);
        String pathId = p.getOrDefault("pathId", "0");
        String name = p.getOrDefault("name", "").trim();
        if (user == null || name.isEmpty() || !isFolder(user, space, pathId)) {
            return null;
        }
        JsonObject item = new JsonObject();
        item.addProperty("id", SnapServer.newId());
        item.addProperty("name", name);
        item.addProperty("fileType", fileType);
        item.addProperty("pathId", pathId);
        item.addProperty("space", space);
        item.addProperty("creatorId", user);
        item.addProperty("updateTime", now());
        item.addProperty("size", 0);
        return item;
    }

    static JsonObject createFolder(String user, Map<String, String> p) {
        JsonObject folder = add(user, p, "dir");
        if (folder == null) {
            return SnapServer.fail("无法在此新建文件夹");
        }
        for (JsonObject o : ITEMS.values()) {
            if (SnapServer.str(o, "space").equals(SnapServer.str(folder, "space")) && "dir".equals(SnapServer.str(o, "fileType"))
                    && SnapServer.str(o, "pathId").equals(SnapServer.str(folder, "pathId"))
                    && SnapServer.str(o, "name").equals(SnapServer.str(folder, "name"))) {
                return SnapServer.fail("文件夹已存在");
            }
        }
        ITEMS.put(SnapServer.str(folder, "id"), folder);
        return SnapServer.ok();
    }

    static JsonObject upload(String user, Map<String, String> p) {
        JsonObject file = add(user, p, "file");
        if (file == null || !p.containsKey("content")) {
            return SnapServer.fail("上传失败");
        }
        byte[] bytes = Base64.getDecoder().decode(p.get("content"));
        String name = SnapServer.str(file, "name");
        String uid = SnapServer.newId();
        SnapServer.FILES.put(uid, bytes);
        file.addProperty("uid", uid);
        file.addProperty("size", bytes.length);
        file.addProperty("type", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
        ITEMS.put(SnapServer.str(file, "id"), file);
        return SnapServer.ok();
    }

    private static void remove(JsonObject item) {
        ITEMS.remove(SnapServer.str(item, "id"));
        if (SnapServer.str(item, "uid") != null) {
            SnapServer.FILES.remove(SnapServer.str(item, "uid"));
        }
        for (JsonObject child : ITEMS.values()) {
            if (SnapServer.str(item, "id").equals(SnapServer.str(child, "pathId"))) {
                remove(child);
            }
        }
    }

    static JsonObject delete(String user, Map<String, String> p) {
        for (String id : p.getOrDefault("ids", "").split(",")) {
            JsonObject item = item(user, id);
            if (item == null) {
                return SnapServer.fail("文件不存在");
            }
            remove(item);
        }
        return SnapServer.ok();
    }

    static JsonObject rename(String user, Map<String, String> p) {
        JsonObject item = item(user, p.get("id"));
        String name = p.getOrDefault("name", "").trim();
        if (item == null || name.isEmpty()) {
            return SnapServer.fail(item == null ? "文件不存在" : "名称不能为空");
        }
        item.addProperty("name", name);
        item.addProperty("updateTime", now());
        return SnapServer.ok();
    }

    static JsonObject move(String user, Map<String, String> p) {
        String target = p.getOrDefault("targetPathId", "0");
        List<JsonObject> moving = new ArrayList<>();
        for (String id : p.getOrDefault("ids", "").split(",")) {
            JsonObject item = item(user, id);
            if (item == null || !isFolder(user, SnapServer.str(item, "space"), target)) {
                return SnapServer.fail("无法移动到此处");
            }
            for (String at = target; !"0".equals(at) && ITEMS.containsKey(at); at = SnapServer.str(ITEMS.get(at), "pathId")) {
                if (at.equals(id)) {
                    return SnapServer.fail("不能移动到自身或其子文件夹");
                }
            }
            moving.add(item);
        }
        for (JsonObject item : moving) {
            item.addProperty("pathId", target);
            item.addProperty("updateTime", now());
        }
        return SnapServer.ok();
    }

    static JsonObject detail(String user, Map<String, String> p) {
        JsonObject item = item(user, p.get("id"));
        if (item == null) {
            return SnapServer.fail("文件不存在");
        }
        StringBuilder path = new StringBuilder();
        for (String at = SnapServer.str(item, "pathId"); ITEMS.containsKey(at); at = SnapServer.str(ITEMS.get(at), "pathId")) {
            path.insert(0, "/" + SnapServer.str(ITEMS.get(at), "name"));
        }
        JsonObject answer = SnapServer.ok();
        answer.add("file", item);
        answer.addProperty("path", path.length() == 0 ? "/" : path.toString());
        return answer;
    }
}
