package com.ixtalor.qingkcloud.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's HTTP API server, which does not exist here.
 * <p>
 * It is not part of the app. It listens on the loopback address only and answers
 * {@code POST /api} (form-encoded; GET with a query string works too) with
 * {@code {"code":200,"results":{"ret":..,"msg":..,"body":{..}}}} or {@code ..."list":[..],"totalCount":N}},
 * serves {@code /page/<code>?params} (the pages of page codes the app has no screen for: search, activity,
 * subject, goods details...), {@code /independent/entry/} (the third-party login page's sign-in, which sets the
 * login cookies and sends the browser on to appjudge.jsp), and the images and plain HTML pages under
 * {@code <data>/www} for every other path.
 * <p>
 * Everything comes from the data folder: {@code <model>.json} holds the records of a model
 * (customer = the users, with their MD5 passwords; qkmark = the accounts, qkcontent = their content),
 * {@code app.json} the version info, {@code layout.xml} the home template (Base64-encoded into
 * common/checkUpdate at request time). {@code {host}} in data and pages becomes the request's
 * {@code http://host:port}. Work done: paging by page/step, lookup by id, keyword search, login,
 * per-user follows, comments and reads (in memory, lost on stop), counters for visits and clicks,
 * the clock for common/time. Models/methods without their own handler go to a generic handler
 * that picks the model's records and acts on the method's name (list, detail, add, unreadCount, pageView...);
 * the home page's bars (recommend, announcement, gridPaging, linkage...) get the content rows whose
 * {@code componentIds} hold their componentId (or the model's name) as items {id, title, img, pageCode, params}.
 * <p>
 * Tests: {@code ApiServer s = ApiServer.start(ApiServer.DEFAULT_PORT, new File("stubs/server/data"))}, then
 * {@code s.stop()}; each start begins from the data folder. {@link #main} does the same from the project folder.
 * <p>
 * common/checkUpdate carries the verdict on the test build: ret 209 ("测试版已过期，无法使用") unless
 * the caller's own code has called {@link #setVerdict(String)} with "100" (normal) or "900" (stopped).
 */
public class ApiServer {

    public static final int DEFAULT_PORT = 18089;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Params that are not record filters. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("model", "method", "appid", "uid",
            "timestamp", "version", "token", "sign", "page", "step", "keyword", "keyWord", "addFlag"));
    /** Tables whose rows belong to one user (filtered by the caller's customerId). */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("message"));
    /** Other names for a table: the model names that the callers may use. */
    private static final Map<String, String> ALIAS = new HashMap<>();
    static {
        ALIAS.put("live", "liveVideo");
        ALIAS.put("liveProgram", "liveVideo");
        ALIAS.put("program", "video");
        ALIAS.put("compen", "component");
    }

    private final File dataDir;
    private final File wwwDir;
    private HttpServer http;
    private ExecutorService pool;
    private volatile String verdict = "209";
    private final Map<String, JsonArray> tables = new TreeMap<>();
    private final Map<String, JsonObject> objects = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();   // customerId → qkMarkKey
    private final Map<String, Set<String>> reads = new HashMap<>();     // customerId → newsId
    private final Map<String, Integer> counters = new HashMap<>();
    private final Set<String> visitors = new HashSet<>();
    private final Map<String, JsonObject> devices = new LinkedHashMap<>();
    private int seq;
    private String host;

    private ApiServer(File dataDir) {
        this.dataDir = dataDir;
        this.wwwDir = new File(dataDir, "www");
    }

    /** Starts a server on 127.0.0.1:port answering from dataDir. The verdict starts at 209. */
    public static ApiServer start(int port, File dataDir) throws IOException {
        ApiServer s = new ApiServer(dataDir);
        s.load();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newFixedThreadPool(4);
        s.http.setExecutor(s.pool);
        s.http.createContext("/api", s::serveApi);
        s.http.createContext("/page/", s::servePage);
        s.http.createContext("/independent/entry/", s::serveThirdLogin);
        s.http.createContext("/", s::serveFile);
        s.http.start();
        return s;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The answer of common/checkUpdate: "209" test period over (default), "100" normal, "900" app stopped. */
    public void setVerdict(String ret) {
        if (!"100".equals(ret) && !"209".equals(ret) && !"900".equals(ret)) {
            throw new IllegalArgumentException("verdict must be 100, 209 or 900: " + ret);
        }
        verdict = ret;
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(DEFAULT_PORT, new File("stubs/server/data"));
        System.out.println("ApiServer on http://127.0.0.1:" + s.getPort() + "/api, data " + s.dataDir.getAbsolutePath()
                + ", checkUpdate verdict " + s.verdict);
    }

    // ------------------------------------------------------------------ data

    private void load() throws IOException {
        File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder: " + dataDir);
        }
        for (File f : files) {
            JsonElement e = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            String name = f.getName().substring(0, f.getName().length() - 5);
            if (e.isJsonArray()) {
                tables.put(name, e.getAsJsonArray());
            } else {
                objects.put(name, e.getAsJsonObject());
            }
        }
        for (JsonObject u : rows("customer")) {
            Set<String> s = followsOf(str(u, "customerId"));
            if (u.has("follows")) {
                for (JsonElement k : u.getAsJsonArray("follows")) {
                    s.add(k.getAsString());
                }
            }
        }
    }

    private List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        JsonArray a = tables.get(table);
        if (a != null) {
            for (JsonElement e : a) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    private JsonObject find(String table, String field, String value) {
        for (JsonObject r : rows(table)) {
            if (value != null && value.equals(str(r, field))) {
                return r;
            }
        }
        return null;
    }

    private Set<String> followsOf(String customerId) {
        return follows.computeIfAbsent(customerId, k -> new LinkedHashSet<>());
    }

    private int count(String key, int add) {
        int n = counters.getOrDefault(key, 0) + add;
        counters.put(key, n);
        return n;
    }

    // ------------------------------------------------------------------ http

    private void serveApi(HttpExchange ex) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
        JsonObject reply;
        String json;
        synchronized (this) {
            host = hostOf(ex);
            try {
                reply = dispatch(p);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = fail("500", "服务器错误: " + e);
            }
            json = GSON.toJson(reply).replace("{host}", host);
        }
        System.out.println("[ApiServer] " + p.get("model") + "/" + p.get("method") + " " + p + " -> "
                + reply.getAsJsonObject("results").get("ret"));
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
        serveFile(ex, new File(wwwDir, path));
    }

    private void serveFile(HttpExchange ex, File f) throws IOException {
        String path = ex.getRequestURI().getPath();
        f = f.getCanonicalFile();
        if (f.isDirectory()) {
            f = new File(f, "index.html");
        } else if (!f.exists() && new File(f.getPath() + ".html").exists()) {
            f = new File(f.getPath() + ".html");
        }
        if (!f.getPath().startsWith(wwwDir.getCanonicalPath()) || !f.isFile()) {
            send(ex, 404, "text/plain; charset=utf-8", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String n = f.getName().toLowerCase(Locale.ROOT);
        byte[] b = Files.readAllBytes(f.toPath());
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") ? "image/jpeg"
                : n.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : n.endsWith(".css") ? "text/css"
                : n.endsWith(".js") ? "application/javascript" : "text/html; charset=utf-8";
        if (type.startsWith("text/html")) {
            b = new String(b, StandardCharsets.UTF_8).replace("{host}", hostOf(ex)).getBytes(StandardCharsets.UTF_8);
        }
        send(ex, 200, type, b);
    }

    private String hostOf(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Host");
        return "http://" + (h == null || h.isEmpty() ? "127.0.0.1:" + getPort() : h);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            o.write(buf, 0, n);
        }
        return o.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            if (!k.isEmpty()) {
                into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            }
        }
    }

    // ------------------------------------------------------------------ replies

    private static JsonObject reply(String ret, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("ret", ret);
        r.addProperty("msg", msg);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.add("results", r);
        return o;
    }

    private static JsonObject fail(String ret, String msg) {
        return reply(ret, msg);
    }

    private static JsonObject ok(JsonObject body) {
        JsonObject o = reply("100", "ok");
        o.getAsJsonObject("results").add("body", body);
        return o;
    }

    /** One page (page 1-based, step = page size, default 20) of rows, with the total. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int page = Math.max(1, num(p.get("page"), 1));
        int step = Math.max(1, num(p.get("step"), 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * step; i < Math.min(all.size(), page * step); i++) {
            list.add(all.get(i));
        }
        JsonObject o = reply("100", "ok");
        o.getAsJsonObject("results").add("list", list);
        o.getAsJsonObject("results").addProperty("totalCount", all.size());
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int num(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ dispatch

    private JsonObject dispatch(Map<String, String> p) {
        String model = p.getOrDefault("model", "");
        String method = p.getOrDefault("method", "");
        String route = (model + "/" + method).replaceAll("/+", "/");
        JsonObject user = userByToken(p.get("token"));
        switch (route) {
            case "common/time":
                return ok(obj("time", now()));
            case "common/checkUpdate":
                return checkUpdate();
            case "common/visit":
                return visit(p);
            case "mobile/mobileMessage":
                return mobileMessage(p, user);
            case "customer/login":
                return login(p);
            case "customer/addDeviceToken":
                return addDeviceToken(p, user);
            case "ad/list":
                return adList(p);
            case "ad/click":
                return adClick(p);
            case "news/detail":
                return newsDetail(p, user);
            case "mediaPlayer/getPlayerUrl":
                return playerUrl(p);
            case "video/next":
                return nextVideo(p);
            case "activity/list":
                return page(content(p, user, "3"), p);
            case "lottery/list":
                List<JsonObject> l = content(p, user, "3");
                l.removeIf(c -> !"抽奖".equals(str(c, "activityLotteryType")));
                return page(l, p);
            case "subject/list":
                return page(content(p, user, "4"), p);
            case "qkmark/rankingList/getList":
                return rankingList(p, user);
            case "qkmark/isAttention":
                return attention(p, user);
            case "qkmark/shareUrl":
                return shareUrl(p);
            case "qkmark/registration/qkmarkDetail":
                return qkmarkDetail(p, user);
            case "qkmark/content/tabs":
                return tabs(p, user);
            case "qkmark/content/recommendList":
                return page(content(p, user, null), p);
            case "qkmark/content/microblogList":
                return page(content(p, user, "1"), p);
            case "qkmark/content/videoList":
                return page(content(p, user, "2"), p);
            case "qkmark/content/activityLotteryList":
                return page(content(p, user, "3"), p);
            case "qkmark/content/subjectList":
                return page(content(p, user, "4"), p);
            default:
                return generic(model, method, p, user);
        }
    }

    private JsonObject checkUpdate() {
        if ("209".equals(verdict)) {
            return fail("209", "测试版已过期，无法使用");
        }
        if ("900".equals(verdict)) {
            return fail("900", "应用已停止服务");
        }
        JsonObject body = objects.containsKey("app") ? objects.get("app").deepCopy() : new JsonObject();
        try {
            String xml = new String(Files.readAllBytes(new File(dataDir, "layout.xml").toPath()), StandardCharsets.UTF_8);
            body.addProperty("layout", Base64.getEncoder().encodeToString(
                    xml.replace("{host}", host).getBytes(StandardCharsets.UTF_8)));
        } catch (IOException e) {
            return fail("500", "首页模板读取失败");
        }
        return ok(body);
    }

    /** App page views: every call counts one; body = totals. */
    private JsonObject visit(Map<String, String> p) {
        String day = now().substring(0, 10);
        visitors.add(p.getOrDefault("uid", ""));
        return ok(obj("pv", String.valueOf(count("visit", 1)), "todayPv", String.valueOf(count("visit:" + day, 1)),
                "uv", String.valueOf(visitors.size()), "date", day));
    }

    private JsonObject mobileMessage(Map<String, String> p, JsonObject user) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"uid", "version", "ratio", "mft", "net", "mobileModel"}) {
            d.addProperty(k, p.get(k));
        }
        d.addProperty("customerId", str(user, "customerId"));
        d.addProperty("updateTime", now());
        devices.put(p.getOrDefault("uid", ""), d);
        d = d.deepCopy();
        d.addProperty("deviceCount", devices.size());
        return ok(d);
    }

    // ------------------------------------------------------------------ customer

    /** The token a user gets at login: stable across restarts, so a stored token stays valid. */
    private static String tokenOf(JsonObject u) {
        return md5("token:" + str(u, "customerId") + ":" + str(u, "password"));
    }

    private JsonObject userByToken(String token) {
        if (empty(token)) {
            return null;
        }
        for (JsonObject u : rows("customer")) {
            if (token.equals(tokenOf(u))) {
                return u;
            }
        }
        return null;
    }

    /** Password login compares the MD5 the app sends (helper.MD5 of the typed password) with the stored one. */
    private JsonObject login(Map<String, String> p) {
        JsonObject u = find("customer", "username", p.get("username"));
        if ("0".equals(p.getOrDefault("loginType", "0"))) {
            String pass = p.get("password");
            if (u == null || empty(pass) || !pass.trim().equalsIgnoreCase(str(u, "password"))) {
                return fail("101", "用户名或密码错误");
            }
        } else {
            u = null;
            for (JsonObject c : rows("customer")) {
                if (!empty(p.get("thirdToken")) && p.get("thirdToken").equals(str(c, "thirdToken"))
                        && (empty(str(c, "thirdKey")) || str(c, "thirdKey").equals(p.get("thirdKey")))) {
                    u = c;
                }
            }
            if (u == null) {
                return fail("101", "第三方账号未绑定");
            }
        }
        JsonObject o = ok(obj("token", tokenOf(u), "customerId", str(u, "customerId"),
                "customerName", str(u, "customerName"), "customerImg", str(u, "customerImg")));
        o.getAsJsonObject("results").addProperty("customerImg", str(u, "customerImg"));
        o.getAsJsonObject("results").addProperty("msg", "登录成功");
        return o;
    }

    private JsonObject addDeviceToken(Map<String, String> p, JsonObject user) {
        String t = p.get("devicetoken");
        if (empty(t)) {
            return fail("400", "缺少 devicetoken");
        }
        String who = user != null ? str(user, "customerId") : p.getOrDefault("uid", "");
        JsonObject d = devices.computeIfAbsent(p.getOrDefault("uid", ""), k -> new JsonObject());
        d.addProperty("deviceToken", t);
        d.addProperty("customerId", user == null ? null : who);
        return ok(obj("deviceToken", t, "customerId", user == null ? null : who));
    }

    // ------------------------------------------------------------------ ads, news, video

    private JsonObject adList(Map<String, String> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : rows("ad")) {
            if ((empty(p.get("adv_type")) || p.get("adv_type").equals(str(a, "advType")))
                    && (empty(p.get("componentId")) || p.get("componentId").equals(str(a, "positions")))) {
                l.add(a);
            }
        }
        return page(l, p);
    }

    private JsonObject adClick(Map<String, String> p) {
        JsonObject a = find("ad", "advertisementId", p.get("adId"));
        if (a == null) {
            return fail("404", "广告不存在");
        }
        return ok(obj("advertisementId", str(a, "advertisementId"), "clickCount", count("ad/click:" + p.get("adId"), 1)));
    }

    /** News detail; addFlag=true counts a read. A logged-in user's first read of a news earns its score. */
    private JsonObject newsDetail(Map<String, String> p, JsonObject user) {
        JsonObject n = find("news", "newsId", p.get("newsId"));
        if (n == null) {
            return fail("404", "资讯不存在");
        }
        JsonObject b = n.deepCopy();
        boolean add = "true".equals(p.get("addFlag"));
        b.addProperty("readCount", count("news/read:" + str(n, "newsId"), add ? 1 : 0));
        boolean first = user != null && add && reads.computeIfAbsent(str(user, "customerId"), k -> new HashSet<>())
                .add(str(n, "newsId"));
        b.addProperty("score", first ? str(n, "score") : "");
        return ok(b);
    }

    /** Play addresses of a programme: liveVideo from liveVideo.json, anything else from video.json. */
    private JsonObject playerUrl(Map<String, String> p) {
        boolean live = "liveVideo".equals(p.get("programType"));
        JsonObject v = find(live ? "liveVideo" : "video", live ? "liveVideoId" : "videoId", p.get("programId"));
        if (v == null) {
            return fail("404", "节目不存在");
        }
        JsonObject b = new JsonObject();
        b.addProperty("videoId", p.get("programId"));
        b.addProperty("programId", p.get("programId"));
        b.addProperty("programType", p.get("programType"));
        b.addProperty("videoName", str(v, live ? "liveVideoName" : "videoName"));
        b.addProperty("videoImg", str(v, live ? "flagImg" : "videoImg"));
        for (String k : new String[]{"SDUrl", "HDUrl", "superHDUrl", "isUsedImg", "platformUrl"}) {
            b.addProperty(k, str(v, k));
        }
        return ok(b);
    }

    /** The programme after videoId in the same column (wrapping round). */
    private JsonObject nextVideo(Map<String, String> p) {
        JsonObject v = find("video", "videoId", p.get("videoId"));
        if (v == null) {
            return fail("404", "节目不存在");
        }
        List<JsonObject> col = new ArrayList<>();
        for (JsonObject r : rows("video")) {
            if (String.valueOf(str(r, "columnId")).equals(String.valueOf(str(v, "columnId")))) {
                col.add(r);
            }
        }
        return ok(col.get((col.indexOf(v) + 1) % col.size()).deepCopy());
    }

    // ------------------------------------------------------------------ qkmark

    private JsonObject qkmarkView(JsonObject q, JsonObject user) {
        String key = str(q, "qkMarkKey");
        int fans = num(str(q, "baseFollowers"), 0);
        for (Set<String> s : follows.values()) {
            fans += s.contains(key) ? 1 : 0;
        }
        int n = 0;
        for (JsonObject c : rows("qkcontent")) {
            n += key.equals(str(c, "qkMarkKey")) ? 1 : 0;
        }
        boolean followed = user != null && followsOf(str(user, "customerId")).contains(key);
        JsonObject v = q.deepCopy();
        v.remove("baseFollowers");
        v.addProperty("qkMarkFollowers", String.valueOf(fans));
        v.addProperty("qkMarkContentCount", String.valueOf(n));
        v.addProperty("attentionStatus", followed ? 1 : 0);
        v.addProperty("followedFlag", followed ? "1" : "0");
        return v;
    }

    /** tabFlag 1: ranking of all accounts by fans; 2: the accounts the caller follows. */
    private JsonObject rankingList(Map<String, String> p, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject q : rows("qkmark")) {
            JsonObject v = qkmarkView(q, user);
            if (("2".equals(p.get("tabFlag")) ? str(v, "followedFlag").equals("1") : true) && matches(v, p)) {
                l.add(v);
            }
        }
        l.sort((a, b) -> num(str(b, "qkMarkFollowers"), 0) - num(str(a, "qkMarkFollowers"), 0));
        return page(l, p);
    }

    /** attentionStatus 1 follows, 2 unfollows; needs a logged-in caller. */
    private JsonObject attention(Map<String, String> p, JsonObject user) {
        if (user == null) {
            return fail("102", "请先登录");
        }
        JsonObject q = find("qkmark", "qkMarkKey", p.get("qkmarkId"));
        if (q == null) {
            return fail("404", "该号不存在");
        }
        Set<String> s = followsOf(str(user, "customerId"));
        boolean follow = "1".equals(p.get("attentionStatus"));
        if (follow) {
            s.add(str(q, "qkMarkKey"));
        } else {
            s.remove(str(q, "qkMarkKey"));
        }
        JsonObject o = ok(qkmarkView(q, user));
        o.getAsJsonObject("results").addProperty("msg", follow ? "关注成功" : "已取消关注");
        return o;
    }

    private JsonObject shareUrl(Map<String, String> p) {
        StringBuilder u = new StringBuilder("{host}/pages/share.html?shareSource=app");
        for (String k : new String[]{"componentId", "locationType", "appendValue"}) {
            if (!empty(p.get(k))) {
                try {
                    u.append('&').append(k).append('=').append(URLEncoder.encode(p.get(k), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return ok(obj("shareUrl", u.toString()));
    }

    private JsonObject qkmarkDetail(Map<String, String> p, JsonObject user) {
        JsonObject q = find("qkmark", "qkMarkKey", p.get("qkmarkId"));
        return q == null ? fail("404", "该号不存在") : ok(qkmarkView(q, user));
    }

    /**
     * Content of the accounts, newest first: tabFlag 2 = of the accounts the caller follows,
     * a qkmarkId = of that account (tabFlag 3), a componentId = listed under that component (componentIds);
     * keyword searches the texts; cls = contentClass or null for all.
     */
    private List<JsonObject> content(Map<String, String> p, JsonObject user, String cls) {
        Set<String> mine = user == null ? new HashSet<>() : followsOf(str(user, "customerId"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : rows("qkcontent")) {
            String key = str(c, "qkMarkKey");
            if ((cls == null || cls.equals(str(c, "contentClass")))
                    && (!"2".equals(p.get("tabFlag")) || mine.contains(key))
                    && (empty(p.get("qkmarkId")) || p.get("qkmarkId").equals(key))
                    && (empty(p.get("componentId")) || has(c, "componentId", p.get("componentId")))) {
                JsonObject v = c.deepCopy();
                v.addProperty("qkMarkName", str(find("qkmark", "qkMarkKey", key), "qkMarkName"));
                if (matches(v, p)) {
                    l.add(v);
                }
            }
        }
        l.sort((a, b) -> String.valueOf(str(b, "publishTime")).compareTo(String.valueOf(str(a, "publishTime"))));
        return l;
    }

    private JsonObject tabs(Map<String, String> p, JsonObject user) {
        int[] n = new int[5];
        for (JsonObject c : content(p, user, null)) {
            n[Math.min(4, Math.max(0, num(str(c, "contentClass"), 0)))]++;
        }
        return ok(obj("microblogCount", n[1], "videoCount", n[2], "activityLotteryCount", n[3], "subjectCount", n[4]));
    }

    /** keyword (or keyWord) found in a text field of the row, case-insensitive. */
    private static boolean matches(JsonObject r, Map<String, String> p) {
        String k = empty(p.get("keyword")) ? p.get("keyWord") : p.get("keyword");
        if (empty(k)) {
            return true;
        }
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            String v = e.getValue().isJsonPrimitive() && !idLike(e.getKey()) ? e.getValue().getAsString() : "";
            if (!v.startsWith("{host}") && !v.startsWith("http")
                    && v.toLowerCase(Locale.ROOT).contains(k.trim().toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Home item {id, title, img, pageCode, params} of a content row: table, id, title, img, page code, param, its value. */
    private static final String[][] ITEMS = {
            {"news", "newsId", "newsTitle", "icon", "newsDetail", "newsID", "newsId"},
            {"video", "videoId", "videoName", "videoImg", "categoryVideoDetail", "categoryVideoID", "videoId"},
            {"liveVideo", "liveVideoId", "liveVideoName", "flagImg", "liveVideoDetail", "liveVideoID", "liveVideoId"},
            {"webSite", "webSiteId", "webSiteName", "webSiteImg", "webView", "url", "webSiteUrl"},
            {"qkcontent", "activityLotteryKey", "activityLotteryTitle", "activityLotteryIcon", "lotteryDetailPage", "activityId", "activityLotteryKey"},
            {"qkcontent", "subjectKey", "subjectName", "subjectFlagUrl", "subjectDetailPage", "subjectId", "subjectKey"}};

    private static JsonObject item(String table, JsonObject r) {
        JsonObject v = r.deepCopy();
        for (String[] s : ITEMS) {
            if (s[0].equals(table) && r.has(s[1]) && !v.has("pageCode")) {
                JsonObject params = obj(s[5], str(r, s[6]));
                if ("categoryVideoDetail".equals(s[4])) {
                    params.addProperty("videoType", "categoryVideo");
                    params.addProperty("videoPercent", "0");
                }
                v.add("params", params);
                v.addProperty("id", str(r, s[1]));
                v.addProperty("title", str(r, s[2]));
                v.addProperty("img", str(r, s[3]));
                v.addProperty("pageCode", s[4]);
            }
        }
        return v;
    }

    // ------------------------------------------------------------------ web pages

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, "
                + "initial-scale=1\"><title>" + esc(title) + "</title></head>\n<body><h1>" + esc(title) + "</h1>\n" + body + "\n</body></html>\n";
    }

    /**
     * /page/&lt;code&gt;?params: the page of a page code the app has no screen for. searchList searches the
     * content by keyword; with id params, the row they name (title, picture, texts); else pages/&lt;code&gt;.html.
     */
    private void servePage(HttpExchange ex) throws IOException {
        String code = ex.getRequestURI().getPath().substring("/page/".length());
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        StringBuilder b = new StringBuilder();
        String title = code;
        synchronized (this) {
            if ("searchList".equals(code)) {
                title = "搜索";
                b.append("<form action=\"/page/searchList\"><input name=\"keyword\" value=\"").append(esc(p.get("keyword")))
                        .append("\"><button>搜索</button></form>\n<ul>\n");
                for (String t : empty(p.get("keyword")) ? new String[0] : new String[]{"news", "video", "liveVideo", "webSite"}) {
                    for (JsonObject r : filter(t, kw(p), null)) {
                        JsonObject i = item(t, r);
                        String link = firstOf(r, "detailsUrl", "webSiteUrl", "platformUrl");
                        b.append("<li><a href=\"").append(esc(link)).append("\">").append(esc(str(i, "title"))).append("</a></li>\n");
                    }
                }
                b.append("</ul>");
            } else {
                JsonObject r = byId(null, p);
                File f = new File(wwwDir, "pages/" + code.replaceAll("[^A-Za-z0-9_-]", "") + ".html");
                if (r == null && f.isFile()) {
                    serveFile(ex, f);
                    return;
                }
                if (r != null) {
                    title = firstOf(r, "title", "newsTitle", "videoName", "liveVideoName", "webSiteName", "activityLotteryTitle",
                            "subjectName", "qkMarkName", "componentName");
                    for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                        String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
                        if (v.matches(".*\\.(png|jpg)$")) {
                            b.append("<p><img src=\"").append(esc(v)).append("\"></p>\n");
                        } else if (e.getKey().matches(".*(Description|Introduction|Label|Type|content|price|publishTime|Name)")
                                && !empty(v) && !v.equals(title)) {
                            b.append("<p>").append(esc(v)).append("</p>\n");
                        }
                    }
                } else {
                    b.append("<p>").append(esc(p.toString())).append("</p>");
                }
            }
        }
        send(ex, 200, "text/html; charset=utf-8", html(title, b.toString()).replace("{host}", hostOf(ex)).getBytes(StandardCharsets.UTF_8));
    }

    /** Only the keyword of the params (for searching every table). */
    private static Map<String, String> kw(Map<String, String> p) {
        Map<String, String> k = new HashMap<>();
        k.put("keyword", p.get("keyword"));
        return k;
    }

    private static String firstOf(JsonObject r, String... keys) {
        for (String k : keys) {
            if (!empty(str(r, k))) {
                return str(r, k);
            }
        }
        return null;
    }

    /**
     * The third-party login page's (pages/loginPage) sign-in: the user whose thirdToken is given gets the login
     * cookies that the app's web view reads (BaseWebView.getCookieInfo; login_type qq = 1, other = 2), and the
     * browser is sent on to appjudge.jsp, the end of the login, whose address the web view watches for.
     */
    private void serveThirdLogin(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().endsWith("/appjudge.jsp")) {
            send(ex, 200, "text/html; charset=utf-8", html("登录成功", "").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Map<String, String> p = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        JsonObject u = null;
        synchronized (this) {
            for (JsonObject c : rows("customer")) {
                u = !empty(p.get("thirdToken")) && p.get("thirdToken").equals(str(c, "thirdToken")) ? c : u;
            }
        }
        if (u == null) {
            send(ex, 200, "text/html; charset=utf-8", html("登录失败", "<p>第三方账号未绑定</p>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[][] cookies = {{"customer_token", tokenOf(u)}, {"customerId", str(u, "customerId")},
                {"customer_name", str(u, "customerName")}, {"customer_img", str(u, "customerImg").replace("{host}", hostOf(ex))},
                {"customer_key", str(u, "username")}, {"customer_pas", ""}, {"thirdToken", str(u, "thirdToken")},
                {"login_type", "qq".equals(p.get("login_type")) ? "1" : "2"}};
        for (String[] c : cookies) {
            ex.getResponseHeaders().add("Set-Cookie", c[0] + "=" + URLEncoder.encode(c[1], "UTF-8") + "; Path=/");
        }
        ex.getResponseHeaders().set("Location", "/independent/entry/appjudge.jsp");
        send(ex, 302, "text/html; charset=utf-8", new byte[0]);
    }

    // ------------------------------------------------------------------ generic

    private String tableFor(String model, Map<String, String> p) {
        String last = model.substring(model.lastIndexOf('/') + 1);
        String t = p.get("programType");
        String byType = t == null ? null : "liveVideo".equals(t) ? t : "video";
        for (String n : new String[]{model, last, last.endsWith("s") ? last.substring(0, last.length() - 1) : null,
                byType, ALIAS.get(last)}) {
            if (n != null && tables.containsKey(n) && !"customer".equals(n)) {
                return n;
            }
        }
        return null;
    }

    private static boolean idLike(String k) {
        String l = k.toLowerCase(Locale.ROOT);
        return !COMMON.contains(k) && (l.endsWith("id") || l.endsWith("key"));
    }

    /** A row is kept when each param naming one of its fields (or a list field "<name>s") has that value. */
    private List<JsonObject> filter(String table, Map<String, String> p, JsonObject user) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject r : rows(table)) {
            boolean keep = matches(r, p) && (!PRIVATE.contains(table)
                    || (user != null && str(user, "customerId").equals(str(r, "customerId"))));
            for (Map.Entry<String, String> e : p.entrySet()) {
                String k = e.getKey();
                String v = e.getValue();
                if (COMMON.contains(k) || empty(v) || "-1".equals(v)) {
                    continue;
                }
                if (r.has(k) || r.has(k + "s")) {
                    keep &= has(r, k, v);
                }
            }
            if (keep) {
                l.add(r);
            }
        }
        return l;
    }

    /** The row's field k is v, or its list field "<k>s" holds v. */
    private static boolean has(JsonObject r, String k, String v) {
        if (r.has(k) && r.get(k).isJsonPrimitive()) {
            return v.equals(r.get(k).getAsString());
        }
        return r.has(k + "s") && r.get(k + "s").isJsonArray() && r.getAsJsonArray(k + "s").contains(new JsonPrimitive(v));
    }

    /** The first row (of the table, or of any table when none) with an id field equal to an id param; componentId last. */
    private JsonObject byId(String table, Map<String, String> p) {
        List<String> keys = new ArrayList<>();
        for (String k : p.keySet()) {
            if (idLike(k) && !empty(p.get(k))) {
                keys.add(k.equalsIgnoreCase("componentId") ? keys.size() : 0, k);
            }
        }
        for (String k : keys) {
            for (String t : table != null ? Arrays.asList(table) : new ArrayList<>(tables.keySet())) {
                if ("customer".equals(t)) {
                    continue;
                }
                for (JsonObject r : rows(t)) {
                    if (has(r, k, p.get(k))) {
                        return r;
                    }
                    for (Map.Entry<String, JsonElement> e : r.entrySet()) {
                        if (idLike(e.getKey()) && e.getValue().isJsonPrimitive()
                                && e.getValue().getAsString().equals(p.get(k))) {
                            return r;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Any other model/method: the model's records (model.json, or by programType) and an action named by
     * the method: pageView/programView/addCount count; unreadCount counts the caller's unread rows; add stores a
     * row for the logged-in caller; list (or a page param) pages the filtered rows (a model without records: the
     * content rows whose componentIds hold the componentId, or the model's name, as home items); anything else
     * (detail) looks a row up by its id params.
     */
    private JsonObject generic(String model, String method, Map<String, String> p, JsonObject user) {
        if (empty(model) || empty(method)) {
            return fail("400", "缺少 model 或 method");
        }
        String table = tableFor(model, p);
        String m = method.toLowerCase(Locale.ROOT);
        if (m.matches(".*(view|addcount)")) {
            String what = p.getOrDefault("pageCode", "");
            for (String k : p.keySet()) {
                what = idLike(k) && !empty(p.get(k)) ? p.get(k) : what;
            }
            int add = Math.max(1, num(p.get("count"), 1));
            return ok(obj("count", count(model + "/" + method + ":" + what, add), "total", count(model + "/" + method, add)));
        }
        if (m.equals("unreadcount")) {
            int n = 0;
            for (JsonObject r : filter(table == null ? "message" : table, p, user)) {
                n += "true".equals(str(r, "read")) ? 0 : 1;
            }
            return ok(obj("unreadCount", n, "hasUnread", n > 0));
        }
        if (m.equals("add")) {
            if (user == null) {
                return fail("102", "请先登录");
            }
            if (p.containsKey("content") && empty(p.get("content"))) {
                return fail("400", "内容不能为空");
            }
            String t = table != null ? table : model.substring(model.lastIndexOf('/') + 1);
            JsonObject r = new JsonObject();
            r.addProperty(t + "Id", t + "-" + (++seq));
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (!COMMON.contains(e.getKey())) {
                    r.addProperty(e.getKey(), e.getValue());
                }
            }
            for (String k : new String[]{"customerId", "customerName", "customerImg"}) {
                r.addProperty(k, str(user, k));
            }
            r.addProperty("createTime", now());
            tables.computeIfAbsent(t, k -> new JsonArray());
            JsonArray rows = new JsonArray();
            rows.add(r);
            rows.addAll(tables.get(t));      // newest first
            tables.put(t, rows);
            return ok(r);
        }
        if (m.contains("list") || p.containsKey("page")) {
            if (table != null) {
                List<JsonObject> l = filter(table, p, user);
                List<JsonObject> copies = new ArrayList<>();
                for (JsonObject r : l) {
                    copies.add(r.deepCopy());
                    if (PRIVATE.contains(table)) {      // the caller's own rows: listed = read
                        r.addProperty("read", true);
                    }
                }
                return page(copies, p);
            }
            // no records of its own: the content rows listed under the component (or the model's name), as home items
            String tag = empty(p.get("componentId")) ? model : p.get("componentId");
            List<JsonObject> l = new ArrayList<>();
            for (String t : tables.keySet()) {
                for (JsonObject r : "customer".equals(t) || PRIVATE.contains(t) ? new ArrayList<JsonObject>() : filter(t, p, user)) {
                    if (r.has("componentIds") && has(r, "componentId", tag)) {
                        l.add(item(t, r));
                    }
                }
            }
            return page(l, p);
        }
        JsonObject r = byId(table, p);
        return r == null ? fail("404", "未找到: " + model + "/" + method + " " + p) : ok(r.deepCopy());
    }
}
