/*
 * Stand-in for the app's backend: its HTTP API server and its IM (websocket) server, which
 * can't be had. Everything is kept in memory and lost when the JVM ends. Each part of the app has
 * its HTTP paths in PATHS and its IM request topics in TOPICS.
 *
 * Runs inside the tests (start()) or on its own as a plain JVM program (main); it uses only the
 * JDK and Gson, no Android class. Ports come from src/main/assets/config.properties
 * (server_url, im_url); it listens on 127.0.0.1 only.
 *
 * HTTP: form parameters in the query string or an x-www-form-urlencoded body; the session token in
 * the header "token"; JSON answers, {"result":"0",...} on success, {"result":"1","msg":...} else.
 * IM: websocket (RFC 6455, written by hand) at ws://host:port/?token=...; JSON text frames,
 * {"topic":"message","body":{bean}} for chat messages, {"topic":T,"key":K,"params":P} for requests,
 * answered by {"topic":T,"key":K,"body":B} or {"topic":T,"key":K,"error":"..."}.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public final class SnapServer {

    /** An HTTP path: gets the signed-in user id (null if none) and the form parameters. */
    public interface Handler {
        JsonObject handle(String user, Map<String, String> params) throws Exception;
    }

    /** An IM request topic: gets the connection's user and the request's params; returns the answer's body. Throwing gives an "error" answer. */
    public interface Topic {
        JsonElement handle(String user, JsonElement params) throws Exception;
    }

    /** HTTP path (e.g. "/login") to its handler. */
    public static final Map<String, Handler> PATHS = new ConcurrentHashMap<>();
    /** IM request topic to its handler. */
    public static final Map<String, Topic> TOPICS = new ConcurrentHashMap<>();

    /** Every issued token to its user id. */
    public static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    /** User id to display name, where it differs from the id. */
    public static final Map<String, String> NAMES = new ConcurrentHashMap<>();
    /** Every stored message bean, in arrival order; lock it to use it. */
    public static final List<JsonObject> MESSAGES = new ArrayList<>();
    /** Group id to the users who have joined its chat. */
    public static final Map<String, Set<String>> GROUPS = new ConcurrentHashMap<>();
    /** The app's configuration: the home apps and the home banners. */
    public static final JsonObject CONFIG = new JsonObject();
    /** Stored files by id (the app's uploads put them here). */
    public static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();
    /** Download paths: the path to the name of its file-id parameter (a folder path ending in "/" to "": the file id is
     * the path's last segment); they answer with the file's bytes, or 404. */
    public static final Map<String, String> DOWNLOADS = new ConcurrentHashMap<>();
    /** Feed posts, newest first; lock it to use it. */
    public static final List<JsonObject> FEEDS = new ArrayList<>();
    /** User id to the users they follow. */
    public static final Map<String, Set<String>> FOLLOWS = new ConcurrentHashMap<>();
    /** User id to the ids of their favourite posts, in the order favourited. */
    public static final Map<String, List<String>> FAVORITES = new ConcurrentHashMap<>();
    /** A saved (registered) image's id to its uploaded file's id. */
    static final Map<String, String> IMAGES = new ConcurrentHashMap<>();
    /** User id to the user's open IM connections. */
    static final Map<String, Set<Conn>> CONNS = new ConcurrentHashMap<>();

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final int HISTORY_PAGE = 20;
    private static final int FEED_PAGE = 10;
    private static final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    private static final int MAX_FRAME = 16 << 20;

    private static boolean started;
    private static HttpServer http;
    private static ServerSocket im;

    static {
        PATHS.put("/login", SnapServer::login);
        PATHS.put("/token", SnapServer::token);
        DOWNLOADS.put("/mobile/file/voice/download", "fileId");
        PATHS.put("/mobile/file/voice/upload", (user, p) -> {
            JsonObject o = uploadImage(user, p);
            o.add("fileId", o.remove("imageId"));
            return o;
        });
        CONFIG.add("homeApps", GSON.toJsonTree(List.of(
                Map.of("title", "文艺资讯", "subTitle", "每日文艺新闻", "webUrl", "news/list"),
                Map.of("title", "艺术培训", "subTitle", "报名参加培训", "webUrl", "train/list"),
                Map.of("title", "知识社区", "subTitle", "", "webUrl", "shequ"),
                Map.of("title", "艺学苑", "subTitle", "", "webUrl", "yxy"),
                Map.of("title", "文艺图书馆", "subTitle", "", "webUrl", "organization"))));
        CONFIG.add("banners", new JsonArray());
        // the meeting SDK's authentication is a licence check: the stand-in refuses every channel
        PATHS.put("/sdk/auth", (user, p) -> ConferenceServer.status(101, "渠道认证失败"));
        ConferenceServer.register(PATHS);
        PATHS.put("/config/info", (user, p) -> {
            JsonObject answer = ok();
            CONFIG.entrySet().forEach(e -> answer.add(e.getKey(), e.getValue()));
            return answer;
        });

        // online disk (DiskStore)
        PATHS.put("/disk/list", DiskStore::list);
        PATHS.put("/disk/search", DiskStore::search);
        PATHS.put("/disk/folder/create", DiskStore::createFolder);
        PATHS.put("/disk/upload", DiskStore::upload);
        PATHS.put("/disk/delete", DiskStore::delete);
        PATHS.put("/disk/rename", DiskStore::rename);
        PATHS.put("/disk/move", DiskStore::move);
        PATHS.put("/disk/detail", DiskStore::detail);
        DOWNLOADS.put("/file/download", "fileId");
        // feeds: the lists (all, followed, favourites), image upload and save, publishing
        PATHS.put("/feed/all/former", (user, p) -> feedList(user, p, false));
        PATHS.put("/feed/friends/former", (user, p) -> feedList(user, p, true));
        PATHS.put("/feed/favorite", SnapServer::favoriteFeeds);
        PATHS.put("/image/upload", SnapServer::uploadImage);
        PATHS.put("/image/save", SnapServer::saveImage);
        PATHS.put("/microblog/ordinary/publish", (user, p) -> publish(user, p, "Microblog_Published"));
        PATHS.put("/microblog/question/publish", (user, p) -> publish(user, p, "Microblog_Published_Question"));
        PATHS.put("/microblog/commend/publish", (user, p) -> publish(user, p, "Microblog_Published_Commend"));
        DOWNLOADS.put("/image/thumb/", "");
        DOWNLOADS.put("/image/original/", "");

        TOPICS.put("mobile/chat/history", (user, p) -> history(false, user, p));
        TOPICS.put("mobile/group/history", (user, p) -> history(true, user, p));
        TOPICS.put("mobile/group/chat/start", (user, p) -> {
            GROUPS.computeIfAbsent(firstParam(p), k -> ConcurrentHashMap.newKeySet()).add(user);
            return new JsonObject();
        });
        TOPICS.put("mobile/group/chat/end", (user, p) -> {
            GROUPS.getOrDefault(firstParam(p), Set.of()).remove(user);
            return new JsonObject();
        });
    }

    // ---------------------------------------------------------------- chats: contacts, groups, official accounts

    /** User id to the user's profile: name, position, dept, visible (whether others may see the details). */
    public static final Map<String, JsonObject> PROFILES = new ConcurrentHashMap<>();
    /** Home tab: the workbench's organisations ({orgId, orgName, admin, personal, appType, appList}). */
    public static final List<JsonObject> MICRO_ORGS = new java.util.concurrent.CopyOnWriteArrayList<>();
    /** Home tab: user id to app name to its number of uses. */
    public static final Map<String, Map<String, Integer>> USAGE = new ConcurrentHashMap<>();
    /** Home tab: the knowledge community's groups (id to signing secret) and its issued tokens (to user id). */
    public static final Map<String, String> COMMUNITY_GROUPS = new ConcurrentHashMap<>(Map.of("<GROUP_ID>", "<SIGN_SECRET>"));
    public static final Map<String, String> COMMUNITY_TOKENS = new ConcurrentHashMap<>();

    static {
        JsonObject org = GSON.fromJson("{orgId:'wyy',orgName:'文艺云',admin:false,personal:false,appType:'wyy',appList:["
                + "{appId:'pan1',name:'我的网盘',redirectUri:'pan',typePriority:'1',typeName:'办公'},"
                + "{appId:'fb1',name:'意见反馈',redirectUri:'feedback',typePriority:'1',typeName:'办公'},"
                + "{appId:'shequ1',name:'知识社区',redirectUri:'shequ',typePriority:'1',typeName:'办公'},"
                + "{appId:'join1',name:'加入会议',redirectUri:'bizConfVideo/join',typePriority:'2',typeName:'会议培训'},"
                + "{appId:'train1',name:'预约培训',redirectUri:'bizConfVideo/train/reserve',typePriority:'2',typeName:'会议培训'},"
                + "{appId:'news1',name:'文艺资讯',redirectUri:'http://news.arts-portal.example/?u={USERID}',typePriority:'3',typeName:'资讯'}]}",
                JsonObject.class);
        MICRO_ORGS.add(org);
        PATHS.put("/microapp/list", (user, p) -> {
            if (user == null) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("未登录"));
            }
            JsonArray result = new JsonArray();
            MICRO_ORGS.stream().filter(o -> str(o, "appType").equals(p.get("appType"))).forEach(result::add);
            return coded(0, "result", result);
        });
        PATHS.put("/usage/record", (user, p) -> {
            if (user == null || p.getOrDefault("name", "").isEmpty()) {
                return fail("未登录或缺少名称");
            }
            USAGE.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).merge(p.get("name"), 1, Integer::sum);
            return ok();
        });
        PATHS.put("/community/rest/user/app/token", (user, p) -> {
            String secret = COMMUNITY_GROUPS.get(p.getOrDefault("groupId", ""));
            String userId = p.getOrDefault("userId", "");
            if (secret == null || !md5(userId + p.get("groupId") + "{" + secret + "}").equals(p.get("sign"))) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("签名错误"));
            }
            String token = newId();
            COMMUNITY_TOKENS.put(token, userId);
            return coded(0, "token", new com.google.gson.JsonPrimitive(token));
        });
        // trainings: conferences of ConferenceServer with a sign-up end time and state
        PATHS.put("/train/reserve", (user, p) -> {
            JsonObject a = PATHS.get("/conference/reserve").handle(user, p);
            if ("0".equals(str(a, "code"))) {
                signUp(ConferenceServer.CONFS.get(a.getAsJsonObject("data").get("confId").getAsInt()), p);
            }
            return a;
        });
        PATHS.put("/train/edit", (user, p) -> {
            JsonObject c = ConferenceServer.CONFS.get(Integer.parseInt(p.getOrDefault("confId", "0")));
            if (c == null || !c.has("signUpEndTime") || !c.has("train")) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("培训不存在"));
            }
            Map<String, String> q = new HashMap<>(p);
            q.put("groupId", str(c, "groupId"));
            JsonObject a = PATHS.get("/conference/edit").handle(user, q);
            if ("0".equals(str(a, "code"))) {
                signUp(c, p);
            }
            return a;
        });
        PATHS.put("/train/list", (user, p) -> {
            JsonArray list = new JsonArray();
            ConferenceServer.CONFS.values().stream().filter(c -> c.has("train") && (str(c, "userId").equals(user)
                    || c.getAsJsonArray("members").toString().contains("\"" + user + "\""))).forEach(list::add);
            return coded(0, "data", list);
        });
        PATHS.put("/train/detail", (user, p) -> { // by its id or its group (the group's latest), with its status
            String id = p.getOrDefault("confId", "0");
            JsonObject byId = ConferenceServer.CONFS.values().stream().filter(x -> id.equals(str(x, "confId"))).findFirst().orElse(null);
            JsonObject c = byId != null ? ConferenceServer.find(str(byId, "groupId"), id) : ConferenceServer.find(id, null);
            return c == null || !c.has("train") ? coded(1, "msg", new com.google.gson.JsonPrimitive("培训不存在")) : coded(0, "data", c);
        });
    }

    private static void signUp(JsonObject c, Map<String, String> p) {
        c.addProperty("train", true);
        c.addProperty("signUpEndTime", Long.parseLong(p.getOrDefault("signUpEndTime", "0")));
        c.addProperty("signUpState", p.getOrDefault("signUpState", "signUp"));
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Chat groups by id: id, name, creator, members and (if any) managers, arrays of user ids. */
    public static final Map<String, JsonObject> TEAMS = new ConcurrentHashMap<>();
    /** Micro-app id to whether it is shown. */
    public static final Map<String, Boolean> APPS = new ConcurrentHashMap<>();
    /** Web IM sign-ins: scanned code to the user who confirmed it. */
    public static final Map<String, String> WEB_LOGINS = new ConcurrentHashMap<>();

    static {
        PATHS.put("/user/search", (user, p) -> {
            String q = p.getOrDefault("q", "");
            JsonArray users = new JsonArray();
            Set<String> ids = new java.util.TreeSet<>(PROFILES.keySet());
            ids.addAll(TOKENS.values());
            for (String id : ids) {
                JsonObject u = profile(id);
                if (!q.isEmpty() && (id.contains(q) || str(u, "name").contains(q))) {
                    users.add(u);
                }
            }
            return coded(0, "users", users);
        });
        PATHS.put("/user/visiblestate/obtain", (user, p) -> {
            String id = p.get("userId");
            if (id == null || !PROFILES.containsKey(id) && !TOKENS.containsValue(id)) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("no such user"));
            }
            return coded(0, "result", profile(id).get("visible"));
        });
        PATHS.put("/microapp/visiblestate", (user, p) -> {
            Boolean shown = APPS.get(p.getOrDefault("appId", ""));
            return shown == null ? coded(1, "msg", new com.google.gson.JsonPrimitive("no such app"))
                    : coded(0, "data", new com.google.gson.JsonPrimitive(shown));
        });
        PATHS.put("/message/contacts", (user, p) -> messageContacts(p.get("msgId"), false));
        PATHS.put("/message/multichat/contacts", (user, p) -> messageContacts(p.get("msgId"), true));
        PATHS.put("/group/create", (user, p) -> {
            if (user == null) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("未登录"));
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", newId());
            g.addProperty("name", p.getOrDefault("name", ""));
            g.addProperty("creator", user);
            JsonArray members = new JsonArray();
            members.add(user);
            for (String m : p.getOrDefault("members", "").split(",")) {
                if (!m.isEmpty() && !m.equals(user)) {
                    members.add(m);
                }
            }
            g.add("members", members);
            TEAMS.put(str(g, "id"), g);
            return coded(0, "id", g.get("id"));
        });
        PATHS.put("/group/search", (user, p) -> {
            String q = p.getOrDefault("q", "");
            int page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : TEAMS.values()) {
                if (!q.isEmpty() && str(g, "name").contains(q)) {
                    found.add(g);
                }
            }
            found.sort(Comparator.comparing(g -> str(g, "name")));
            JsonArray groups = new JsonArray();
            for (JsonObject g : found.subList(Math.min(found.size(), (page - 1) * HISTORY_PAGE), Math.min(found.size(), page * HISTORY_PAGE))) {
                JsonObject o = new JsonObject();
                o.add("id", g.get("id"));
                o.add("name", g.get("name"));
                o.addProperty("memberCount", g.getAsJsonArray("members").size());
                groups.add(o);
            }
            return coded(0, "groups", groups);
        });
        PATHS.put("/webim/qrlogin", (user, p) -> {
            String code = p.getOrDefault("qrCode", "");
            if (user == null || !code.startsWith("WEBIM")) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive(user == null ? "未登录" : "不是网页版登录码"));
            }
            WEB_LOGINS.put(code, user);
            return coded(0, "user", new com.google.gson.JsonPrimitive(user));
        });
        // An official account (signed in as itself) posts to its followers whose chat with it is open.
        PATHS.put("/publicaccount/message/send", (user, p) -> {
            String account = p.get("accountId");
            if (user == null || !user.equals(account)) {
                return coded(1, "msg", new com.google.gson.JsonPrimitive("not the account"));
            }
            JsonObject content = new JsonObject();
            content.addProperty("type", "text");
            content.addProperty("msg", p.getOrDefault("msg", ""));
            JsonObject bean = new JsonObject();
            bean.addProperty("id", newId());
            bean.addProperty("type", p.getOrDefault("type", "public_account_0"));
            bean.addProperty("sender", account);
            bean.addProperty("senderName", nameOf(account));
            bean.addProperty("recipient", account);
            bean.addProperty("recipientName", nameOf(account));
            bean.addProperty("time", System.currentTimeMillis());
            bean.add("message", content);
            synchronized (MESSAGES) {
                MESSAGES.add(bean);
            }
            JsonObject push = new JsonObject();
            push.addProperty("topic", "message");
            push.add("body", bean);
            for (String follower : GROUPS.getOrDefault(account, Set.of())) {
                sendTo(follower, push);
            }
            return coded(0, "id", bean.get("id"));
        });
    }

    private static JsonObject coded(int code, String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add(name, value);
        return o;
    }

    /** A user's profile as the searches list it: id, name, position, dept, visible (true unless set). */
    private static JsonObject profile(String id) {
        JsonObject u = PROFILES.getOrDefault(id, new JsonObject()).deepCopy();
        u.addProperty("id", id);
        if (!u.has("name")) {
            u.addProperty("name", nameOf(id));
        }
        for (String k : new String[] {"position", "dept"}) {
            if (!u.has(k)) {
                u.addProperty(k, "");
            }
        }
        if (!u.has("visible")) {
            u.addProperty("visible", true);
        }
        return u;
    }

    /** The contacts of a message: its sender and recipient (single), or the members of its group (multi). */
    private static JsonObject messageContacts(String msgId, boolean multi) {
        JsonObject message = null;
        synchronized (MESSAGES) {
            for (JsonObject m : MESSAGES) {
                if (msgId != null && msgId.equals(str(m, "id"))) {
                    message = m;
                }
            }
        }
        if (message == null) {
            return coded(1, "msg", new com.google.gson.JsonPrimitive("no such message"));
        }
        Set<String> ids = new java.util.LinkedHashSet<>();
        if (multi) {
            JsonObject team = TEAMS.get(str(message, "recipient"));
            if (team != null) {
                team.getAsJsonArray("members").forEach(e -> ids.add(e.getAsString()));
            }
        } else {
            ids.add(str(message, "sender"));
            ids.add(str(message, "recipient"));
        }
        JsonArray data = new JsonArray();
        for (String id : ids) {
            JsonObject u = profile(id);
            JsonObject c = new JsonObject();
            c.addProperty("userId", id);
            c.add("name", u.get("name"));
            c.add("pos", u.get("position"));
            c.add("dept", u.get("dept"));
            data.add(c);
        }
        return coded(0, "data", data);
    }

    private SnapServer() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("SnapServer running");
        new CountDownLatch(1).await();
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        Properties conf = new Properties();
        try (Reader r = Files.newBufferedReader(Path.of("src/main/assets/config.properties"))) {
            conf.load(r);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        int httpPort = URI.create(conf.getProperty("server_url")).getPort();
        int imPort = URI.create(conf.getProperty("im_url")).getPort();
        InetAddress local = InetAddress.getLoopbackAddress();
        try {
            http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
            im = new ServerSocket(imPort, 50, local);
        } catch (BindException e) {
            // Port taken: another class loader of this JVM already runs the server.
            if (http != null) {
                http.stop(0);
                http = null;
            }
            started = true;
            return;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", SnapServer::serveHttp);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "snap-http");
            t.setDaemon(true);
            return t;
        }));
        // HttpServer's dispatcher thread inherits daemon-ness from the thread that starts it.
        Thread starter = daemon("snap-http-start", http::start);
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ServerSocket sockets = im;
        daemon("snap-im", () -> {
            while (!sockets.isClosed()) {
                try {
                    Socket s = sockets.accept();
                    daemon("snap-im-conn", () -> serveIm(s));
                } catch (IOException e) {
                    // closed by stop(), or a failed accept
                }
            }
        });
        started = true;
    }

    public static synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (im != null) {
            try {
                im.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            im = null;
        }
        for (Set<Conn> conns : CONNS.values()) {
            for (Conn c : conns) {
                c.close();
            }
        }
    }

    // sharing, the JS bridge and the Cordova plug-in: each user's collections (an item id once) and last reported location
    public static final Map<String, Map<String, JsonObject>> COLLECTIONS = new ConcurrentHashMap<>();
    public static final Map<String, JsonObject> LOCATIONS = new ConcurrentHashMap<>();

    static {
        PATHS.put("/collection/add", (user, p) -> {
            if (user == null) {
                return fail("未登录");
            }
            if (COLLECTIONS.computeIfAbsent(user, k -> new ConcurrentHashMap<>()).putIfAbsent(p.getOrDefault("id", ""), GSON.toJsonTree(p).getAsJsonObject()) != null) {
                return fail("已收藏");
            }
            JsonObject answer = ok();
            answer.addProperty("msg", "收藏成功");
            return answer;
        });
        PATHS.put("/location/report", (user, p) -> {
            if (user == null) {
                return fail("未登录");
            }
            LOCATIONS.put(user, GSON.toJsonTree(p).getAsJsonObject());
            return ok();
        });
    }

    // ---------------------------------------------------------------- helpers for handlers

    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "0");
        return o;
    }

    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("result", "1");
        o.addProperty("msg", msg);
        return o;
    }

    /** The user of a token, or null. */
    public static String userOf(String token) {
        return token == null ? null : TOKENS.get(token);
    }

    public static String nameOf(String user) {
        return NAMES.getOrDefault(user, user);
    }

    public static String newToken(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, user);
        return token;
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A string member of a JSON object, or null. */
    public static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    static long time(JsonObject bean) {
        try {
            return bean.get("time").getAsLong();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static boolean isGroup(JsonObject bean) {
        return "group".equals(str(bean, "type"));
    }

    // ---------------------------------------------------------------- HTTP

    private static JsonObject login(String user, Map<String, String> params) {
        String name = params.getOrDefault("username", "");
        if (name.isEmpty() || params.getOrDefault("password", "").isEmpty()) {
            return fail("用户名或密码错误");
        }
        JsonObject o = ok();
        o.addProperty("token", newToken(name));
        o.addProperty("userId", name);
        o.addProperty("userName", nameOf(name));
        return o;
    }

    private static JsonObject token(String user, Map<String, String> params) {
        if (user == null) {
            return fail("未登录");
        }
        JsonObject o = ok();
        o.addProperty("token", newToken(user));
        return o;
    }

    private static void serveHttp(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String folder = path.substring(0, path.lastIndexOf('/') + 1);
        String idParam = DOWNLOADS.containsKey(path) ? DOWNLOADS.get(path) : "".equals(DOWNLOADS.get(folder)) ? "" : null;
        if (idParam != null) {
            byte[] file = FILES.get(idParam.isEmpty() ? path.substring(folder.length()) : params(ex).getOrDefault(idParam, ""));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = ex.getResponseBody()) {
                if (file != null) {
                    os.write(file);
                }
            }
            return;
        }
        int status = 200;
        JsonObject answer;
        try {
            Handler handler = PATHS.get(ex.getRequestURI().getPath());
            if (handler == null) {
                status = 404;
                answer = fail("not found");
            } else {
                answer = handler.handle(userOf(ex.getRequestHeaders().getFirst("token")), params(ex));
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(String.valueOf(e));
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- feeds

    /** Open posts, the user's own, and those shared with a group the user is in. */
    private static boolean visible(JsonObject feed, String user) {
        String scope = str(feed, "scopeId");
        return "open".equals(scope) || user.equals(str(feed, "userId"))
                || GROUPS.getOrDefault(scope, Set.of()).contains(user);
    }

    private static JsonObject feedAnswer(String user, List<JsonObject> feeds) {
        List<String> favorites = FAVORITES.getOrDefault(user, List.of());
        JsonArray list = new JsonArray();
        for (JsonObject f : feeds) {
            JsonObject copy = f.deepCopy();
            copy.addProperty("favoriteFlag", favorites.contains(str(f, "feedId")) ? "1" : "0");
            list.add(copy);
        }
        JsonObject answer = ok();
        answer.add("feedList", list);
        return answer;
    }

    /** A page of the posts the user may see, newest first (followed: the user's and the followed users'), older than feedId if given. */
    private static JsonObject feedList(String user, Map<String, String> p, boolean followed) {
        if (user == null) {
            return fail("未登录");
        }
        String after = p.get("feedId");
        Set<String> follows = FOLLOWS.getOrDefault(user, Set.of());
        List<JsonObject> page = new ArrayList<>();
        synchronized (FEEDS) {
            boolean past = after == null;
            for (JsonObject f : FEEDS) {
                String author = str(f, "userId");
                if (past && page.size() < FEED_PAGE && visible(f, user)
                        && (!followed || user.equals(author) || follows.contains(author))) {
                    page.add(f);
                }
                past = past || after.equals(str(f, "feedId"));
            }
        }
        return feedAnswer(user, page);
    }

    /** Page "page" (from 1) of the user's favourite posts, the last favourited first. */
    private static JsonObject favoriteFeeds(String user, Map<String, String> p) {
        if (user == null) {
            return fail("未登录");
        }
        List<String> ids = new ArrayList<>(FAVORITES.getOrDefault(user, List.of()));
        java.util.Collections.reverse(ids);
        List<JsonObject> found = new ArrayList<>();
        synchronized (FEEDS) {
            for (String id : ids) {
                for (JsonObject f : FEEDS) {
                    if (id.equals(str(f, "feedId")) && visible(f, user)) {
                        found.add(f);
                    }
                }
            }
        }
        int from = Math.min(found.size(), (Math.max(1, Integer.parseInt(p.getOrDefault("page", "1"))) - 1) * FEED_PAGE);
        return feedAnswer(user, found.subList(from, Math.min(found.size(), from + FEED_PAGE)));
    }

    /** Keeps an uploaded image (name, data in base64) as a file; answers its imageId. */
    private static JsonObject uploadImage(String user, Map<String, String> p) {
        byte[] data = Base64.getDecoder().decode(p.getOrDefault("data", ""));
        if (user == null || data.length == 0) {
            return fail(user == null ? "未登录" : "文件为空");
        }
        String id = newId();
        FILES.put(id, data);
        JsonObject o = ok();
        o.addProperty("imageId", id);
        return o;
    }

    /** Registers an uploaded image (imgId, imgName, imgType) for a post; answers the id a post names it by. */
    private static JsonObject saveImage(String user, Map<String, String> p) {
        String file = p.get("imgId");
        if (user == null || file == null || !FILES.containsKey(file)) {
            return fail(user == null ? "未登录" : "图片不存在");
        }
        String id = newId();
        IMAGES.put(id, file);
        JsonObject o = ok();
        o.addProperty("id", id);
        return o;
    }

    /** A new post of the user: content, scopeId, commendLogo, positionDes/longitude/latitude, imgList ("id1,id2,"). */
    private static JsonObject publish(String user, Map<String, String> p, String feedType) {
        JsonObject answer = new JsonObject();
        JsonArray images = new JsonArray();
        String missing = null;
        for (String id : p.getOrDefault("imgList", "").split(",")) {
            if (!id.isEmpty()) {
                String file = IMAGES.get(id);
                images.add("image/thumb/" + file);
                missing = file == null ? id : missing;
            }
        }
        String content = p.getOrDefault("content", "");
        String error = user == null ? "未登录" : missing != null ? "图片不存在" : content.trim().isEmpty() && images.isEmpty() ? "内容为空" : null;
        if (error != null) {
            answer.addProperty("code", 1);
            answer.addProperty("msg", error);
            return answer;
        }
        JsonObject feed = new JsonObject();
        feed.addProperty("feedId", newId());
        feed.addProperty("resourceId", newId());
        feed.addProperty("content", content);
        feed.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        feed.addProperty("commentAmount", "0");
        feed.addProperty("supportAmount", "0");
        feed.addProperty("supportFlag", "0");
        feed.addProperty("scopeId", p.getOrDefault("scopeId", "open"));
        feed.addProperty("userId", user);
        feed.addProperty("userName", nameOf(user));
        feed.addProperty("feedType", feedType);
        feed.addProperty("commendType", p.getOrDefault("commendLogo", ""));
        for (String key : new String[] {"positionDes", "longitude", "latitude"}) {
            feed.addProperty(key, p.get(key));
        }
        feed.add("imgList", images);
        synchronized (FEEDS) {
            FEEDS.add(0, feed);
        }
        JsonObject result = new JsonObject();
        result.addProperty("feedId", str(feed, "feedId"));
        result.addProperty("resourceId", str(feed, "resourceId"));
        answer.addProperty("code", 0);
        answer.add("result", result);
        return answer;
    }

    // ---------------------------------------------------------------- IM topics

    /** Newest page of one-to-one (or group and official account) messages with time before the cursor, oldest first. */
    private static JsonElement history(boolean group, String user, JsonElement params) {
        JsonObject p = params.getAsJsonObject();
        String other = str(p, "id");
        if (other == null) {
            throw new IllegalArgumentException("id missing");
        }
        String cursor = str(p, "cursor");
        long before = cursor == null || cursor.equals("now") ? Long.MAX_VALUE : Long.parseLong(cursor);
        List<JsonObject> found = new ArrayList<>();
        synchronized (MESSAGES) {
            for (JsonObject m : MESSAGES) {
                if (!"user".equals(str(m, "type")) != group || time(m) >= before) {
                    continue;
                }
                String from = str(m, "sender");
                String to = str(m, "recipient");
                boolean match = group ? other.equals(to)
                        : user.equals(from) && other.equals(to) || other.equals(from) && user.equals(to);
                if (match) {
                    found.add(m);
                }
            }
        }
        found.sort(Comparator.comparingLong(SnapServer::time));
        JsonArray datas = new JsonArray();
        for (JsonObject m : found.subList(Math.max(0, found.size() - HISTORY_PAGE), found.size())) {
            datas.add(m.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("datas", datas);
        return body;
    }

    /** The first element of an array of params (or the params themselves when a plain value). */
    private static String firstParam(JsonElement params) {
        if (params.isJsonArray() && params.getAsJsonArray().size() > 0) {
            params = params.getAsJsonArray().get(0);
        }
        if (!params.isJsonPrimitive()) {
            throw new IllegalArgumentException("group id missing");
        }
        return params.getAsString();
    }

    /** Sends to every open connection of a user. */
    public static void sendTo(String user, JsonObject frame) {
        for (Conn c : CONNS.getOrDefault(user, Set.of())) {
            c.send(frame);
        }
    }

    private static void onMessage(Conn c, JsonObject body) {
        JsonObject bean = body.deepCopy();
        bean.addProperty("sender", c.user);
        bean.addProperty("senderName", nameOf(c.user));
        String mid = str(bean, "id");
        if (mid == null || mid.isEmpty()) {
            bean.addProperty("id", newId());
        }
        if (time(bean) == 0) {
            bean.addProperty("time", System.currentTimeMillis());
        }
        synchronized (MESSAGES) {
            MESSAGES.add(bean);
        }
        JsonObject push = new JsonObject();
        push.addProperty("topic", "message");
        push.add("body", bean);
        String to = str(bean, "recipient");
        if (isGroup(bean)) {
            for (String member : GROUPS.getOrDefault(to, Set.of())) {
                if (!member.equals(c.user)) {
                    sendTo(member, push);
                }
            }
        } else if (to != null) {
            sendTo(to, push);
        }
        JsonObject ack = new JsonObject();
        ack.addProperty("topic", "message/ack");
        ack.addProperty("key", str(bean, "id"));
        ack.add("body", bean);
        c.send(ack);
    }

    private static void onText(Conn c, String text) {
        JsonObject request;
        try {
            request = JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return; // not a JSON object: ignored
        }
        String topic = str(request, "topic");
        if ("message".equals(topic) && request.get("body") instanceof JsonObject body) {
            onMessage(c, body);
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("topic", topic);
        answer.add("key", request.get("key"));
        Topic handler = topic == null ? null : TOPICS.get(topic);
        try {
            if (handler == null) {
                throw new IllegalArgumentException("unknown topic");
            }
            JsonElement params = request.has("params") ? request.get("params") : JsonNull.INSTANCE;
            JsonElement body = handler.handle(c.user, params);
            answer.add("body", body == null ? new JsonObject() : body);
        } catch (Exception e) {
            answer.addProperty("error", e.getMessage() != null ? e.getMessage() : e.toString());
        }
        c.send(answer);
    }

    // ---------------------------------------------------------------- websocket

    /** One open IM connection. */
    static final class Conn {
        final String user;
        final Socket socket;
        final OutputStream out;

        Conn(String user, Socket socket, OutputStream out) {
            this.user = user;
            this.socket = socket;
            this.out = out;
        }

        void send(JsonObject frame) {
            try {
                write(1, GSON.toJson(frame).getBytes(StandardCharsets.UTF_8));
            } catch (IOException e) {
                close();
            }
        }

        synchronized void write(int opcode, byte[] data) throws IOException {
            out.write(0x80 | opcode);
            if (data.length < 126) {
                out.write(data.length);
            } else if (data.length < 65536) {
                out.write(126);
                out.write(data.length >>> 8);
                out.write(data.length);
            } else {
                out.write(127);
                long len = data.length;
                for (int shift = 56; shift >= 0; shift -= 8) {
                    out.write((int) (len >>> shift));
                }
            }
            out.write(data);
            out.flush();
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
        }
    }

    private static void serveIm(Socket socket) {
        Conn conn = null;
        try (socket) {
            socket.setTcpNoDelay(true);
            InputStream in = new BufferedInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            Map<String, String> query = new HashMap<>();
            if (requestLine.length > 1) {
                parseForm(URI.create(requestLine[1]).getRawQuery(), query);
            }
            String user = userOf(query.get("token"));
            String key = headers.get("sec-websocket-key");
            if (user == null || key == null) {
                String status = user == null ? "401 Unauthorized" : "400 Bad Request";
                out.write(("HTTP/1.1 " + status + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                return;
            }
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest((key + WS_GUID).getBytes(StandardCharsets.ISO_8859_1));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + Base64.getEncoder().encodeToString(sha1) + "\r\n\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            conn = new Conn(user, socket, out);
            CONNS.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(conn);
            readFrames(conn, in);
        } catch (Exception e) {
            // connection lost or a bad request: dropped
        } finally {
            if (conn != null) {
                CONNS.getOrDefault(conn.user, Set.of()).remove(conn);
            }
        }
    }

    private static void readFrames(Conn conn, InputStream in) throws IOException {
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        boolean text = false;
        while (true) {
            int b0 = readByte(in);
            int b1 = readByte(in);
            boolean fin = (b0 & 0x80) != 0;
            int opcode = b0 & 0x0F;
            long len = b1 & 0x7F;
            if (len == 126) {
                len = (readByte(in) << 8) | readByte(in);
            } else if (len == 127) {
                len = 0;
                for (int i = 0; i < 8; i++) {
                    len = (len << 8) | readByte(in);
                }
            }
            if (len < 0 || len > MAX_FRAME) {
                throw new IOException("frame too large");
            }
            byte[] mask = (b1 & 0x80) != 0 ? in.readNBytes(4) : null;
            byte[] data = in.readNBytes((int) len);
            if (data.length < len || mask != null && mask.length < 4) {
                throw new EOFException();
            }
            if (mask != null) {
                for (int i = 0; i < data.length; i++) {
                    data[i] ^= mask[i & 3];
                }
            }
            switch (opcode) {
                case 8 -> { // close: answer it and end
                    conn.write(8, data.length >= 2 ? new byte[] {data[0], data[1]} : new byte[0]);
                    return;
                }
                case 9 -> conn.write(10, data); // ping: pong
                case 0, 1, 2 -> { // continuation, text, binary (binary is ignored)
                    if (opcode != 0) {
                        message.reset();
                        text = opcode == 1;
                    }
                    message.write(data);
                    if (fin) {
                        if (text) {
                            onText(conn, message.toString(StandardCharsets.UTF_8));
                        }
                        message.reset();
                    }
                }
                default -> {
                    // pong and others: ignored
                }
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }

    /** One line of the HTTP upgrade request, without its line end. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = readByte(in); b != '\n'; b = readByte(in)) {
            if (b != '\r') {
                line.write(b);
            }
            if (line.size() > 8192) {
                throw new IOException("header line too long");
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static Thread daemon(String name, Runnable run) {
        Thread t = new Thread(run, name);
        t.setDaemon(true);
        t.start();
        return t;
    }
}
