/*
 * Part of the backend stand-in (SnapServer): the conference API of the app (reserve, start info,
 * list, detail, edit, cancel, sign-in, publish, parties left, group admin, micro-apps) and the meeting web API
 * of the meeting SDK wrapper (meeting time check, site login info, live-stream binding and push
 * data, remaining time, comments). In memory. Conference answers carry code "0" on success,
 * the meeting web API answers status 100. The SDK authentication (a licence check) is refused by
 * SnapServer's /sdk/auth, never served here.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class ConferenceServer {
    /** Every conference by id: its form, members, group, creator; "mudu" (live platform bound),
     *  "webinar" (push data) and "comments" are set by the meeting service's side. */
    public static final Map<Integer, JsonObject> CONFS = new ConcurrentHashMap<>();
    /** Conference group id to its micro-apps ({name, url}). */
    public static final Map<String, JsonArray> MICRO_APPS = new ConcurrentHashMap<>();
    /** Group id to its sign-ins (user to time), in order. */
    static final Map<String, Map<String, Long>> SIGN_INS = new ConcurrentHashMap<>();
    /** The parties the account may hold at once. */
    static final int MAX_PARTIES = 100;
    /** Minutes before its start a meeting may be entered; the end reminder's minutes. */
    static final int BEFORE_MINUTES = 15, REMIND_MINUTES = 5;
    private static final AtomicInteger SEQ = new AtomicInteger(1000);
    private static final int PAGE = 20;

    private ConferenceServer() {
    }

    static void register(Map<String, SnapServer.Handler> paths) {
        paths.put("/conference/reserve", ConferenceServer::reserve);
        paths.put("/conference/start", ConferenceServer::start);
        paths.put("/conference/detail", (u, p) -> withData(find(p.get("groupId"), p.get("confId"))));
        paths.put("/conference/list", (u, p) -> {
            List<JsonObject> all = inGroup(p.get("groupId"));
            all.sort(Comparator.comparingLong((JsonObject c) -> c.get("startTime").getAsLong()).reversed());
            return withData(page(all, p));
        });
        paths.put("/conference/edit", ConferenceServer::edit);
        paths.put("/conference/cancel", (u, p) -> {
            JsonObject c = CONFS.get(Integer.parseInt(p.get("confId")));
            if (c == null || !SnapServer.str(c, "userId").equals(u)) {
                return no(c == null ? "会议不存在" : "无权取消会议");
            }
            CONFS.remove(c.get("confId").getAsInt());
            return ok();
        });
        paths.put("/conference/signin/list", (u, p) -> {
            List<JsonObject> rows = new ArrayList<>();
            SIGN_INS.getOrDefault(p.get("groupId"), Map.of()).forEach((user, time) -> {
                JsonObject r = new JsonObject();
                r.addProperty("userId", user);
                r.addProperty("name", SnapServer.nameOf(user));
                r.addProperty("signInTime", time);
                rows.add(r);
            });
            return withData(page(rows, p));
        });
        paths.put("/conference/signin", (u, p) -> {
            if (u == null || inGroup(p.get("groupId")).isEmpty()) {
                return no(u == null ? "未登录" : "会议不存在");
            }
            SIGN_INS.computeIfAbsent(p.get("groupId"), k -> new LinkedHashMap<>()).putIfAbsent(u, System.currentTimeMillis());
            return ok();
        });
        paths.put("/conference/signin/status", (u, p) -> {
            JsonObject a = ok();
            a.addProperty("signIn", SIGN_INS.getOrDefault(p.get("groupId"), Map.of()).containsKey(u) ? "1" : "0");
            return a;
        });
        paths.put("/conference/reservation/auth", (u, p) -> {
            JsonObject data = new JsonObject();
            data.addProperty("reservation", u != null && u.equals(p.get("userId")) ? 1 : 0);
            return withData(data);
        });
        paths.put("/conference/remainparties", (u, p) -> {
            JsonObject a = ok();
            a.addProperty("remainNumPartis", remain(Long.parseLong(p.get("startTime")),
                    Long.parseLong(p.get("duration")), p.get("confNumber")));
            return a;
        });
        paths.put("/conference/microapp/list", (u, p) -> inGroup(p.get("groupId")).isEmpty() ? no("会议不存在")
                : withData(MICRO_APPS.getOrDefault(p.get("groupId"), new JsonArray())));
        paths.put("/group/admin", (u, p) -> {
            List<JsonObject> group = inGroup(p.get("groupId"));
            if (group.isEmpty()) {
                return no("会议不存在");
            }
            String flag = SnapServer.str(group.get(0), "userId").equals(u) ? "1" : "0";
            JsonObject a = ok();
            a.addProperty("admin", flag);
            a.addProperty("creator", flag);
            return a;
        });
        paths.put("/conference/publish", (u, p) -> {
            JsonObject c = CONFS.get(Integer.parseInt(p.get("id")));
            if (c == null || !SnapServer.str(c, "userId").equals(u)) {
                return no(c == null ? "会议不存在" : "无权发布会议");
            }
            c.addProperty("published", true);
            return ok();
        });

        paths.put("/sdk/checkConfTime", (u, p) -> {
            JsonObject c = byNumber(p.get("meetingNo"));
            if (c == null) {
                return status(104, "会议不存在");
            }
            long now = System.currentTimeMillis(), start = c.get("startTime").getAsLong();
            JsonObject a = now > end(c) ? status(201, "会议已过期")
                    : now < start - BEFORE_MINUTES * 60_000L ? status(705, "会议尚未开始") : status(100, "");
            a.addProperty("confName", SnapServer.str(c, "confName"));
            a.addProperty("startTime", String.valueOf(start));
            a.addProperty("endTime", String.valueOf(end(c)));
            a.addProperty("duration", SnapServer.str(c, "duration"));
            a.addProperty("beforeTime", BEFORE_MINUTES);
            a.addProperty("maxCapacity", MAX_PARTIES);
            a.addProperty("accountType", 0);
            return a;
        });
        paths.put("/sdk/loginInfo", (u, p) -> {
            String user = p.getOrDefault("userId", ""), password = p.getOrDefault("password", "");
            if (user.isEmpty() || password.isEmpty()) {
                return status(101, "账号或密码错误");
            }
            Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
            aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("PLACEHOLDER_KEY_".getBytes(StandardCharsets.UTF_8), "AES"));
            JsonObject a = status(100, "");
            a.addProperty("loginName", user);
            a.addProperty("pass", Base64.getEncoder().encodeToString(aes.doFinal(password.getBytes(StandardCharsets.UTF_8))));
            return a;
        });
        paths.put("/sdk/mudu/binding", (u, p) -> {
            JsonObject c = byNumber(p.get("meetingNo"));
            JsonObject a = c == null ? status(104, "会议不存在") : status(100, "");
            a.addProperty("binding", c != null && c.has("mudu") && c.get("mudu").getAsBoolean());
            return a;
        });
        paths.put("/sdk/remaindTimeBf", (u, p) -> remaining(byNumber(p.get("meetingNo")), 0));
        paths.put("/sdk/remaindTime", (u, p) -> "true".equals(p.get("isHost"))
                ? remaining(byNumber(p.get("meetingNo")), REMIND_MINUTES) : status(103, "仅主持人可设置提醒"));
        paths.put("/sdk/webinar/push", (u, p) -> {
            JsonObject c = byNumber(p.get("meetingNo"));
            JsonObject a = new JsonObject();
            if (c == null) {
                a.addProperty("message", "会议不存在");
            } else {
                JsonObject none = new JsonObject();
                none.addProperty("isPushVideoSteam", 0);
                a.add("webinatData", c.has("webinar") ? c.get("webinar") : none);
            }
            return a;
        });
        paths.put("/webinar/comments/count", (u, p) -> {
            JsonObject c = byNumber(p.get("meetingNo"));
            JsonObject a = c == null ? status(104, "会议不存在") : status(100, "");
            a.addProperty("count", c == null ? 0 : comments(c).size());
            a.addProperty("iswebinar", c != null && c.has("webinar"));
            return a;
        });
        paths.put("/webinar/comments", (u, p) -> {
            JsonObject c = byNumber(p.get("meetingNo"));
            if (c == null) {
                return status(104, "会议不存在");
            }
            JsonArray all = comments(c), data = new JsonArray();
            int from = (Integer.parseInt(p.getOrDefault("page", "1")) - 1) * PAGE;
            for (int i = Math.max(0, from); i < Math.min(all.size(), from + PAGE); i++) {
                data.add(all.get(i));
            }
            JsonObject a = status(100, "");
            a.add("data", data);
            return a;
        });
    }

    /** The meeting's comments, oldest first ({dateformart, username, message}). */
    public static JsonArray comments(JsonObject conf) {
        if (!conf.has("comments")) {
            conf.add("comments", new JsonArray());
        }
        return conf.getAsJsonArray("comments");
    }

    public static JsonObject byNumber(String number) {
        return CONFS.values().stream().filter(c -> SnapServer.str(c, "confNumber").equals(number)).findFirst().orElse(null);
    }

    private static JsonObject reserve(String user, Map<String, String> p) throws Exception {
        JsonObject base = p.containsKey("confId") ? CONFS.get(Integer.parseInt(p.get("confId"))) : null;
        if (user == null || p.containsKey("confId") && base == null || p.getOrDefault("confName", "").isEmpty()) {
            return no(user == null ? "未登录" : base == null && p.containsKey("confId") ? "会议不存在" : "请输入会议名称");
        }
        int parties = Integer.parseInt(p.getOrDefault("confParties", "0"));
        if (remain(Long.parseLong(p.get("startTime")), Long.parseLong(p.get("duration")), null) < parties) {
            return no("并发方数不足");
        }
        int id = SEQ.incrementAndGet();
        JsonObject c = new JsonObject();
        c.addProperty("confId", id);
        c.addProperty("confNumber", String.format("8%08d", id));
        c.addProperty("userId", user);
        c.addProperty("groupId", base != null ? SnapServer.str(base, "groupId") : SnapServer.newId());
        c.addProperty("signUpState", "0");
        c.addProperty("published", false);
        fill(c, p);
        CONFS.put(id, c);
        JsonObject data = new JsonObject();
        for (String k : new String[] {"confId", "confNumber", "groupId"}) {
            data.add(k, c.get(k));
        }
        return withData(data);
    }

    private static JsonObject start(String user, Map<String, String> p) throws Exception {
        JsonObject c = byNumber(p.get("confNumber"));
        String pwd = c == null ? "" : SnapServer.str(c, "confPassword");
        if (c == null || !pwd.isEmpty() && !pwd.equals(p.get("password"))) {
            return no(c == null ? "会议不存在" : "会议密码错误");
        }
        String creator = SnapServer.str(c, "userId");
        JsonObject resv = new JsonObject();
        if (creator.equals(user)) {
            resv.addProperty("protocolHostStartUrl", "https://conference.example/start?confno=" + SnapServer.str(c, "confNumber")
                    + "&uname=" + URLEncoder.encode(SnapServer.nameOf(user), StandardCharsets.UTF_8) + "&uid=" + user
                    + "&zak=" + SnapServer.newId());
        }
        JsonObject data = new JsonObject();
        data.addProperty("creatorId", creator);
        data.addProperty("confNumber", SnapServer.str(c, "confNumber"));
        data.add("resvData", resv);
        return withData(data);
    }

    private static JsonObject edit(String user, Map<String, String> p) throws Exception {
        JsonObject c = CONFS.get(Integer.parseInt(p.get("confId")));
        if (c == null || !SnapServer.str(c, "groupId").equals(p.get("groupId"))) {
            return no("会议不存在");
        }
        if (!SnapServer.str(c, "userId").equals(user)) {
            return no("无权修改会议");
        }
        fill(c, p);
        return ok();
    }

    private static void fill(JsonObject c, Map<String, String> p) {
        c.addProperty("confName", p.get("confName"));
        c.addProperty("confPassword", p.getOrDefault("confPassword", ""));
        c.addProperty("startTime", Long.parseLong(p.get("startTime")));
        c.addProperty("signUpEndTime", Long.parseLong(p.get("startTime")));
        c.addProperty("duration", Integer.parseInt(p.get("duration")));
        c.addProperty("confParties", Integer.parseInt(p.getOrDefault("confParties", "0")));
        c.addProperty("retain", p.getOrDefault("retain", "0"));
        JsonArray members = new JsonArray();
        for (String id : new java.util.LinkedHashSet<>(java.util.Arrays.asList(p.getOrDefault("ids", "").split(",")))) { // each once, in order
            if (!id.isBlank()) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", id.trim());
                m.addProperty("name", SnapServer.nameOf(id.trim()));
                members.add(m);
            }
        }
        c.add("members", members);
    }

    /** A conference of a group (the given one, else the latest), its status from its times. */
    static JsonObject find(String groupId, String confId) {
        JsonObject c = inGroup(groupId).stream()
                .filter(x -> confId == null || SnapServer.str(x, "confId").equals(confId))
                .max(Comparator.comparingInt(x -> x.get("confId").getAsInt())).orElse(null);
        if (c != null) {
            long now = System.currentTimeMillis();
            c.addProperty("status", now < c.get("startTime").getAsLong() ? "1" : now <= end(c) ? "2" : "3");
        }
        return c;
    }

    private static List<JsonObject> inGroup(String groupId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : CONFS.values()) {
            if (SnapServer.str(c, "groupId").equals(groupId)) {
                found.add(c);
            }
        }
        return found;
    }

    private static JsonArray page(List<JsonObject> all, Map<String, String> p) {
        int size = Integer.parseInt(p.getOrDefault("pageSize", "" + PAGE));
        int from = (Integer.parseInt(p.getOrDefault("pageNo", "1")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, from); i < Math.min(all.size(), from + size); i++) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    /** Parties left in [start, start + minutes), leaving out the conference of that number. */
    static int remain(long start, long minutes, String confNumber) {
        int used = 0;
        for (JsonObject c : CONFS.values()) {
            long s = c.get("startTime").getAsLong();
            if (!SnapServer.str(c, "confNumber").equals(confNumber) && s < start + minutes * 60_000L && start < end(c)) {
                used += c.get("confParties").getAsInt();
            }
        }
        return MAX_PARTIES - used;
    }

    private static long end(JsonObject c) {
        return c.get("startTime").getAsLong() + c.get("duration").getAsLong() * 60_000L;
    }

    /** Seconds until the reminder (that many minutes before the end), and the minutes left then. */
    private static JsonObject remaining(JsonObject c, int beforeEndMinutes) {
        if (c == null) {
            return status(104, "会议不存在");
        }
        long left = Math.max(0, (end(c) - System.currentTimeMillis()) / 1000);
        JsonObject a = status(100, "");
        a.addProperty("remaind_time", String.valueOf(Math.max(0, left - beforeEndMinutes * 60L)));
        a.addProperty("excess_time", String.valueOf(beforeEndMinutes > 0 ? Math.min(beforeEndMinutes, left / 60) : left / 60));
        return a;
    }

    private static JsonObject withData(JsonElement data) {
        if (data == null) {
            return no("会议不存在");
        }
        JsonObject a = ok();
        a.add("data", data.deepCopy());
        return a;
    }

    private static JsonObject ok() {
        JsonObject a = SnapServer.ok();
        a.addProperty("code", "0");
        return a;
    }

    private static JsonObject no(String msg) {
        JsonObject a = SnapServer.fail(msg);
        a.addProperty("code", "1");
        return a;
    }

    static JsonObject status(int status, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("status", status);
        a.addProperty("message", message);
        return a;
    }
}
