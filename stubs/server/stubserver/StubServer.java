/*
 * StubServer: a stand-in for the car-guard app's own HTTP server, which can't be had.
 *
 * It is written from the app's callers only (see /work/shared/gaps/server.md). JDK HttpServer + Gson,
 * in-memory state loaded from seed.json (beside this class), bound to 127.0.0.1.
 *
 *  - API calls: POST <anything>/<name>[?query], multipart/form-data with a "jsondata" part (a JSON
 *    object of strings) and an optional "file" part. Routing uses the last path segment only.
 *    Query parameters are merged in (body wins). Plain JSON / urlencoded bodies and GET are accepted
 *    too, for manual testing.
 *  - Answer: always HTTP 200, {"resultCode":"00","errorMsg":"","data":...}; every scalar is a string;
 *    raw '+' and '%' are written as \u002b / \u0025 because the app URL-decodes the whole answer.
 *  - Files: GET /files/<name> (seed images, the update package, uploads); GET /ad/<advId> (ad page).
 *  - Result codes: "00" ok; "-1" business failure; "-501" no memberId/appToken; "-999" unknown member;
 *    "-888" token replaced by a newer login; "-110" token logged out / invalidated.
 *  - SMS codes are printed to stdout ("[stub-sms] code for <phone>: <code>") and kept for lastSmsCode().
 *
 * Run: java -cp <classes>:<gson.jar>:stubs/server stubserver.StubServer   (port: -DSTUB_PORT or env STUB_PORT, default 8765)
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class StubServer {

    public static final String OK = "00", FAIL = "-1", NEED_LOGIN = "-999", RELOGIN = "-888",
            UNLOGIN = "-501", SESSION_INVALID = "-110";
    /** Lifetime of SMS / step tempKeys (default 10 min; -DSTUB_TEMPKEY_TTL_MS or set directly in tests). */
    public static volatile long tempKeyTtlMs = Long.getLong("STUB_TEMPKEY_TTL_MS", 10 * 60 * 1000L);
    static final int MAX_CODE_TRIES = 5;
    static final int MAX_UPLOAD = 5 * 1024 * 1024;
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter D = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final Set<String> RESERVED = new HashSet<>(Arrays.asList(
            "memberId", "appToken", "mobilePhone", "passwd", "imgPath", "electricVehicles"));
    static final Set<String> EDIT_URLS = new HashSet<>(Arrays.asList(
            "mem-modify", "mem-update", "mem-info-modify", "mem-info-update", "mem-modify-info"));

    private static final Object LOCK = new Object();
    private static final SecureRandom RND = new SecureRandom();
    private static final Gson GSON = new Gson();
    private static State state;

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;

    // ------------------------------------------------------------------ public API

    public static StubServer start(int port) throws IOException {
        synchronized (LOCK) { if (state == null) state = loadSeed(); }
        return new StubServer(port);
    }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    public int getPort() { return port; }

    /** Throws away all state (members, tokens, tempKeys, uploads, SMS codes) and reloads the seed. */
    public static void resetState() { synchronized (LOCK) { state = loadSeed(); } }

    /** Same as resetState(). */
    public static void reset() { resetState(); }

    /** The last SMS code generated for this phone, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (LOCK) { return state == null ? null : state.lastSms.get(phone); }
    }

    /** The push client id last uploaded for the member with this phone, or null. */
    public static String pushIdOf(String phone) {
        synchronized (LOCK) { Member m = state == null ? null : state.byPhone(phone); return m == null ? null : m.pushId; }
    }

    /** For tests: the endpoint answers "-1" with this errorMsg (a failing server) until resetState. */
    public static void failEndpoint(String name, String errorMsg) { synchronized (LOCK) { state.failing.put(name, errorMsg); } }

    /** For tests: files are sent in chunks with no Content-Length, as a server streaming them does, until resetState. */
    public static void sendFilesWithoutLength() { synchronized (LOCK) { state.filesWithoutLength = true; } }

    /** For tests: drops every lost-car search, so vehs-search and vehs-finded answer empty lists. */
    public static void clearSearches() { synchronized (LOCK) { state.searches.clear(); } }

    public static void main(String[] args) throws Exception {
        String p = System.getProperty("STUB_PORT");
        if (p == null || p.isEmpty()) p = System.getenv("STUB_PORT");
        int port = (p == null || p.isEmpty()) ? 8765 : Integer.parseInt(p.trim());
        StubServer s = start(port);
        System.out.println("[stub] listening on http://127.0.0.1:" + s.getPort() + "/ (API base e.g. http://127.0.0.1:" + s.getPort() + "/app/)");
        Thread.currentThread().join();
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        this.port = http.getAddress().getPort();
    }

    // ------------------------------------------------------------------ state

    static final class Member {
        String memberId, phone, passwd, token, pushId;
        final Set<String> oldTokens = new HashSet<>();
        final Map<String, String> profile = new LinkedHashMap<>();
        final List<String> vehIds = new ArrayList<>();
    }

    static final class Search {
        final Map<String, String> f = new LinkedHashMap<>(); // searchId vehsNumber vehsImg status lostTime(ms) foundTime(ms) lostAddressDesc vehsId
        final List<Map<String, String>> sightings = new ArrayList<>(); // appearTime address
        final List<Map<String, String>> uploads = new ArrayList<>();   // mobilePhone uploadTime address image latitude longitude
    }

    static final class TempKey {
        String kind, phone, code; long expires; int tries;
    }

    static final class State {
        final Map<String, Member> members = new LinkedHashMap<>();
        final Map<String, Map<String, String>> cars = new LinkedHashMap<>();
        final Map<String, Map<String, List<Map<String, String>>>> tracks = new HashMap<>(); // vehsId -> date -> points
        final List<Search> searches = new ArrayList<>();
        final List<Map<String, String>> ads = new ArrayList<>();
        final List<Map<String, String>> config = new ArrayList<>();
        String configUpdateTime;
        final Map<String, String> upgrade = new HashMap<>();
        final Map<String, TempKey> tempKeys = new HashMap<>();
        final Map<String, String> lastSms = new HashMap<>();
        final Map<String, byte[]> uploaded = new HashMap<>();
        final Map<String, String> failing = new HashMap<>(); // endpoint name -> errorMsg (failEndpoint)
        boolean filesWithoutLength; // sendFilesWithoutLength
        int seq = 1000;

        Member byPhone(String phone) {
            for (Member m : members.values()) if (m.phone.equals(phone)) return m;
            return null;
        }
        Search search(String id) {
            for (Search s : searches) if (s.f.get("searchId").equals(id)) return s;
            return null;
        }
    }

    static State loadSeed() {
        JsonObject j = JsonParser.parseString(readSeedText()).getAsJsonObject();
        State s = new State();
        LocalDateTime now = LocalDateTime.now();
        s.configUpdateTime = now.format(DT);
        for (JsonElement e : arr(j, "members")) {
            JsonObject o = e.getAsJsonObject();
            Member m = new Member();
            m.memberId = str(o, "memberId"); m.phone = str(o, "mobilePhone"); m.passwd = str(o, "passwd");
            m.profile.putAll(strMap(o.getAsJsonObject("profile")));
            for (JsonElement v : arr(o, "vehicles")) {
                Map<String, String> car = strMap(v.getAsJsonObject());
                s.cars.put(car.get("vehsId"), car);
                m.vehIds.add(car.get("vehsId"));
            }
            s.members.put(m.memberId, m);
        }
        if (j.has("tracks")) for (Map.Entry<String, JsonElement> car : j.getAsJsonObject("tracks").entrySet()) {
            Map<String, List<Map<String, String>>> byDate = new TreeMap<>();
            for (Map.Entry<String, JsonElement> day : car.getValue().getAsJsonObject().entrySet()) {
                String date = resolveDate(day.getKey());
                List<Map<String, String>> pts = new ArrayList<>();
                for (JsonElement p : day.getValue().getAsJsonArray()) {
                    Map<String, String> pt = strMap(p.getAsJsonObject());
                    String t = pt.remove("time");
                    pt.put("trackDateTime", date + " " + (t == null ? "00:00:00" : t));
                    pts.add(pt);
                }
                byDate.put(date, pts);
            }
            s.tracks.put(car.getKey(), byDate);
        }
        for (JsonElement e : arr(j, "searches")) {
            JsonObject o = e.getAsJsonObject();
            Search x = new Search();
            for (Map.Entry<String, String> kv : strMap(o).entrySet())
                x.f.put(kv.getKey(), kv.getKey().endsWith("Time") ? String.valueOf(millis(resolveTime(kv.getValue()))) : kv.getValue());
            for (JsonElement si : arr(o, "sightings")) {
                Map<String, String> m = strMap(si.getAsJsonObject());
                m.put("appearTime", resolveTime(m.get("appearTime")).format(DT));
                x.sightings.add(m);
            }
            for (JsonElement u : arr(o, "uploads")) {
                Map<String, String> m = strMap(u.getAsJsonObject());
                m.put("uploadTime", resolveTime(m.get("uploadTime")).format(DT));
                x.uploads.add(m);
            }
            s.searches.add(x);
        }
        for (JsonElement e : arr(j, "ads")) s.ads.add(strMap(e.getAsJsonObject()));
        for (JsonElement e : arr(j, "sysConfig")) s.config.add(strMap(e.getAsJsonObject()));
        if (j.has("upgrade")) s.upgrade.putAll(strMap(j.getAsJsonObject("upgrade")));
        return s;
    }

    static String readSeedText() {
        try (InputStream in = StubServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException ignored) { }
        for (String p : new String[]{"stubs/server/stubserver/seed.json", "stubs/server/seed.json"}) {
            try { return Files.readString(Paths.get(p), StandardCharsets.UTF_8); } catch (IOException ignored) { }
        }
        throw new IllegalStateException("seed.json not found (class path /stubserver/seed.json or stubs/server/stubserver/seed.json)");
    }

    /** "0", "-1" (day offsets from today) or "yyyy-MM-dd". */
    static String resolveDate(String key) {
        String k = key.trim();
        if (k.matches("[-+]?\\d{1,4}")) return LocalDate.now().plusDays(Integer.parseInt(k)).format(D);
        return LocalDate.parse(k, D).format(D);
    }

    /** "<dayOffset> HH:mm[:ss]", "yyyy-MM-dd HH:mm:ss", or empty (= now). */
    static LocalDateTime resolveTime(String v) {
        if (v == null || v.trim().isEmpty()) return LocalDateTime.now();
        String[] p = v.trim().split("\\s+");
        if (p.length == 2 && p[0].matches("[-+]?\\d{1,4}"))
            return LocalDate.now().plusDays(Integer.parseInt(p[0])).atTime(LocalTime.parse(p[1]));
        return LocalDateTime.parse(v.trim(), DT);
    }

    static long millis(LocalDateTime t) { return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    static JsonArray arr(JsonObject o, String k) { return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray(); }

    static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static Map<String, String> strMap(JsonObject o) {
        Map<String, String> m = new LinkedHashMap<>();
        if (o != null) for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (e.getValue().isJsonPrimitive()) m.put(e.getKey(), e.getValue().getAsString());
        return m;
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final class Req {
        final Map<String, String> f = new HashMap<>();
        byte[] file; String fileName; String host; String headerToken; String appVer;
        String hLat, hLng; boolean badJson;
        String g(String k) { String v = f.get(k); return v == null ? "" : v; }
        String g(String k, String alt) { String v = g(k); return v.isEmpty() ? g(alt) : v; }
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;
        Fail(String code, String msg) { super(msg, null, false, false); this.code = code; }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        try {
            if (path.startsWith("/files/")) { serveFile(ex, URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8)); return; }
            if (path.startsWith("/ad/")) { serveAdPage(ex, path.substring(4)); return; }
            Req r = parseRequest(ex);
            String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.(do|action|json|htm|html|php)$", "");
            Map<String, Object> out;
            if (r.badJson) out = env(FAIL, "请求数据格式错误", new LinkedHashMap<>());
            else {
                try {
                    Object data;
                    synchronized (LOCK) { data = dispatch(name, r); }
                    out = env(OK, "", data);
                } catch (Fail f) {
                    out = env(f.code, f.getMessage(), new LinkedHashMap<>());
                }
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + out.get("resultCode")
                    + ("00".equals(out.get("resultCode")) ? "" : " " + out.get("errorMsg")));
            String json = GSON.toJson(out).replace("+", "\\u002b").replace("%", "\\u0025");
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            String json = GSON.toJson(env(FAIL, "服务器内部错误", new LinkedHashMap<>()));
            send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    static Map<String, Object> env(String code, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("resultCode", code);
        m.put("errorMsg", msg == null ? "" : msg);
        m.put("data", data == null ? new LinkedHashMap<>() : data);
        return m;
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    Req parseRequest(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = hostOf(ex);
        r.headerToken = ex.getRequestHeaders().getFirst("appToken");
        r.appVer = ex.getRequestHeaders().getFirst("appVer");
        r.hLat = ex.getRequestHeaders().getFirst("latitude");
        r.hLng = ex.getRequestHeaders().getFirst("longitude");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) parseForm(q.replace('?', '&'), r);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        if (enc != null && enc.toLowerCase().contains("gzip") && body.length > 0)
            body = new GZIPInputStream(new java.io.ByteArrayInputStream(body)).readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/") && bm.find()) parseMultipart(body, bm.group(1).trim(), r);
        else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) mergeJson(text, r);
            else parseForm(text, r);
        }
        return r;
    }

    /** host:port for URLs in answers: the Host header the caller used, else 127.0.0.1:<port>. */
    String hostOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return (host != null && host.matches("[A-Za-z0-9.\\-\\[\\]:]+")) ? host : "127.0.0.1:" + port;
    }

    static void parseForm(String s, Req r) {
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            String v = i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
            if (k.equals("jsondata")) mergeJson(v, r); else r.f.put(k, v);
        }
    }

    static void mergeJson(String text, Req r) {
        try {
            JsonElement e = JsonParser.parseString(text.trim().isEmpty() ? "{}" : text);
            if (!e.isJsonObject()) { r.badJson = true; return; }
            for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) {
                JsonElement v = kv.getValue();
                if (v.isJsonNull()) continue;
                r.f.put(kv.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ex) { r.badJson = true; }
    }

    static final Pattern P_NAME = Pattern.compile("(?<![A-Za-z])name=\"([^\"]*)\"");
    static final Pattern P_FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

    /** Tolerates the app's file part: name="file";filename="head<phone>";Content-Type=jpg (no separate header line). */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int next = indexOf(body, delim, start);
            int end = next < 0 ? body.length : next;
            if (end - 2 >= start && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
            int hEnd = indexOf(body, crlf2, start);
            if (hEnd >= 0 && hEnd <= end) {
                String headers = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, Math.min(hEnd + 4, end), end);
                Matcher mn = P_NAME.matcher(headers), mf = P_FILENAME.matcher(headers);
                String name = mn.find() ? mn.group(1) : null;
                String fname = mf.find() ? mf.group(1) : null;
                if (fname != null || "file".equals(name)) { r.file = content; r.fileName = fname; }
                else if ("jsondata".equals(name)) mergeJson(new String(content, StandardCharsets.UTF_8), r);
                else if (name != null) r.f.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int k = 0; k < b.length; k++) if (a[i + k] != b[k]) continue outer;
            return i;
        }
        return -1;
    }

    void serveFile(HttpExchange ex, String name) throws IOException {
        byte[] data = null;
        if (!name.contains("/") && !name.contains("\\") && !name.contains("..") && !name.isEmpty()) {
            synchronized (LOCK) { if (state != null) data = state.uploaded.get(name); }
            if (data == null) try (InputStream in = StubServer.class.getResourceAsStream("files/" + name)) {
                if (in != null) data = in.readAllBytes();
            }
            if (data == null) {
                Path p = Paths.get("stubs/server/stubserver/files", name);
                if (Files.isRegularFile(p)) data = Files.readAllBytes(p);
            }
        }
        if (data == null) { send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String n = name.toLowerCase();
        String type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        boolean chunked;
        synchronized (LOCK) { chunked = state != null && state.filesWithoutLength; }
        if (chunked) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, 0);
            try (OutputStream os = ex.getResponseBody()) { os.write(data); }
            return;
        }
        send(ex, 200, type, data);
    }

    void serveAdPage(HttpExchange ex, String id) throws IOException {
        Map<String, String> ad = null;
        String host = hostOf(ex);
        synchronized (LOCK) { for (Map<String, String> a : state.ads) if (a.get("advId").equals(id)) ad = a; }
        if (ad == null) { send(ex, 404, "text/plain;charset=UTF-8", "not found".getBytes(StandardCharsets.UTF_8)); return; }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(ad.get("remark")) + "</title></head><body>"
                + "<h3>" + esc(ad.get("remark")) + "</h3><img src=\"" + fileUrl(host, ad.get("image")) + "\" style=\"width:100%\"></body></html>";
        send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }

    static String fileUrl(String host, String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return "http://" + host + "/files/" + name;
    }

    // ------------------------------------------------------------------ endpoints (called under LOCK)

    Object dispatch(String name, Req r) {
        State s = state;
        if (s.failing.containsKey(name)) throw new Fail(FAIL, s.failing.get(name));
        switch (name) {
            case "mem-login": return memLogin(s, r);
            case "upload-pushid": { Member m = auth(s, r); m.pushId = r.g("pushId"); return mapOf("pushId", m.pushId); }
            case "mem-info": return memberInfo(r, auth(s, r));
            case "logout": { Member m = auth(s, r); m.token = null; m.pushId = null; return mapOf(); }
            case "sms-code": return smsCode(s, r);
            case "mem-register-validate": return validateCode(s, r, "sms-reg", "reg");
            case "mem-resetpwdvalidate": return validateCode(s, r, "sms-reset", "reset");
            case "mem-register": return register(s, r);
            case "mem-resetpwd": return resetPwd(s, r);
            case "mem-modify-pwd": return modifyPwd(s, r);
            case "mem-img-upload": return imgUpload(s, r);
            case "vehs-status": return vehsStatus(s, r);
            case "vehs-search": return searchList(s, r, "searching");
            case "vehs-finded": return searchList(s, r, "found");
            case "vehs-lost": return searchDetail(s, r);
            case "vehs-tracks": return tracks(s, r);
            case "mem-lost-upload": return lostUpload(s, r);
            case "sys-config": return sysConfig(s, r);
            case "upgrade": return upgrade(s, r);
            case "advs": return advs(s, r);
            default:
                if (EDIT_URLS.contains(name)) return modifyInfo(s, r);
                throw new Fail(FAIL, "未知接口: " + name);
        }
    }

    static Map<String, Object> mapOf(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String rand(int hexChars) {
        StringBuilder b = new StringBuilder();
        while (b.length() < hexChars) b.append(Integer.toHexString(RND.nextInt(16)));
        return b.toString();
    }

    static String now() { return LocalDateTime.now().format(DT); }

    static Member auth(State s, Req r) {
        String id = r.g("memberId");
        String tok = r.g("appToken");
        if (tok.isEmpty() && r.headerToken != null && !"null".equals(r.headerToken)) tok = r.headerToken;
        if (id.isEmpty() || tok.isEmpty()) throw new Fail(UNLOGIN, "您还未登录，请先登录");
        Member m = s.members.get(id);
        if (m == null) throw new Fail(NEED_LOGIN, "会员信息不存在，请重新登录");
        if (tok.equals(m.token)) return m;
        if (m.oldTokens.contains(tok)) throw new Fail(RELOGIN, "您的帐号已经在别处登录，请重新登录！");
        throw new Fail(SESSION_INVALID, "登录已失效，请重新登录");
    }

    static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(FAIL, "请输入正确的11位手机号码");
    }

    static void checkPwd(String pwd) {
        if (pwd.length() < 6 || pwd.length() > 20) throw new Fail(FAIL, "密码长度须为6-20位");
    }

    Object memLogin(State s, Req r) {
        String phone = r.g("mobilePhone").trim(), pwd = r.g("passwd");
        if (phone.isEmpty() || pwd.isEmpty()) throw new Fail(FAIL, "请输入手机号码和密码");
        Member m = s.byPhone(phone);
        if (m == null) throw new Fail(FAIL, "该手机号码尚未注册");
        if (!m.passwd.equals(pwd)) throw new Fail(FAIL, "密码错误，请重新输入");
        if (m.token != null) m.oldTokens.add(m.token);
        m.token = "TK" + rand(32);
        return mapOf("memberId", m.memberId, "appToken", m.token, "mobilePhone", m.phone,
                "nickName", m.profile.getOrDefault("nickName", ""));
    }

    Object memberInfo(Req r, Member m) {
        Map<String, Object> d = new LinkedHashMap<>(m.profile);
        d.put("memberId", m.memberId);
        d.put("mobilePhone", m.phone);
        d.put("imgPath", fileUrl(r.host, m.profile.get("imgPath")));
        List<Object> cars = new ArrayList<>();
        for (String id : m.vehIds) cars.add(carOut(r, state.cars.get(id)));
        d.put("electricVehicles", cars);
        return d;
    }

    static Map<String, String> carOut(Req r, Map<String, String> car) {
        Map<String, String> c = new LinkedHashMap<>();
        for (String k : new String[]{"vehsId", "vehsNumber", "vehsModel", "vehsColor", "vehsImg", "vehsStatus", "alertPhone"})
            c.put(k, car.getOrDefault(k, ""));
        c.put("vehsImg", fileUrl(r.host, car.get("vehsImg")));
        return c;
    }

    Object smsCode(State s, Req r) {
        String phone = r.g("mobilePhone", "mobile").trim();
        String func = r.g("func", "sendType");
        checkPhone(phone);
        boolean exists = s.byPhone(phone) != null;
        String kind;
        if ("1".equals(func)) { if (exists) throw new Fail(FAIL, "该手机号码已注册，请直接登录"); kind = "sms-reg"; }
        else if ("0".equals(func)) { if (!exists) throw new Fail(FAIL, "该手机号码尚未注册"); kind = "sms-reset"; }
        else throw new Fail(FAIL, "短信类型(func)无效");
        TempKey t = new TempKey();
        t.kind = kind; t.phone = phone; t.code = String.format("%06d", RND.nextInt(1_000_000));
        t.expires = System.currentTimeMillis() + tempKeyTtlMs;
        String key = "SK" + rand(24);
        s.tempKeys.values().removeIf(o -> o.kind.equals(kind) && o.phone.equals(phone)); // a new code replaces older ones
        s.tempKeys.put(key, t);
        s.lastSms.put(phone, t.code);
        System.out.println("[stub-sms] code for " + phone + ": " + t.code);
        return mapOf("tempKey", key, "time", "60");
    }

    /** Looks up a tempKey of the wanted kind; expired or unknown keys fail. */
    static TempKey takeKey(State s, String key, String kind) {
        TempKey t = key.isEmpty() ? null : s.tempKeys.get(key);
        if (t == null || !t.kind.equals(kind)) throw new Fail(FAIL, kind.startsWith("sms") ? "请先获取短信验证码" : "操作已失效，请重新验证手机号码");
        if (System.currentTimeMillis() > t.expires) {
            s.tempKeys.remove(key);
            throw new Fail(FAIL, kind.startsWith("sms") ? "验证码已过期，请重新获取" : "操作超时，请重新验证手机号码");
        }
        return t;
    }

    Object validateCode(State s, Req r, String smsKind, String nextKind) {
        String phone = r.g("mobilePhone").trim(), key = r.g("tempKey"), code = r.g("msgCode").trim();
        checkPhone(phone);
        if (code.isEmpty()) throw new Fail(FAIL, "请输入短信验证码");
        TempKey t = takeKey(s, key, smsKind);
        if (!t.phone.equals(phone)) throw new Fail(FAIL, "手机号码与验证码不匹配");
        if (!t.code.equals(code)) {
            if (++t.tries >= MAX_CODE_TRIES) { s.tempKeys.remove(key); throw new Fail(FAIL, "验证码错误次数过多，请重新获取"); }
            throw new Fail(FAIL, "短信验证码错误");
        }
        s.tempKeys.remove(key);
        if (nextKind.equals("reg") && s.byPhone(phone) != null) throw new Fail(FAIL, "该手机号码已注册，请直接登录");
        TempKey n = new TempKey();
        n.kind = nextKind; n.phone = phone; n.expires = System.currentTimeMillis() + tempKeyTtlMs;
        String nk = (nextKind.equals("reg") ? "RK" : "PK") + rand(24);
        s.tempKeys.put(nk, n);
        return mapOf("tempKey", nk, "mobilePhone", phone);
    }

    Object register(State s, Req r) {
        String key = r.g("tempKey"), pwd = r.g("passwd");
        TempKey t = takeKey(s, key, "reg");
        checkPwd(pwd);
        if (s.byPhone(t.phone) != null) { s.tempKeys.remove(key); throw new Fail(FAIL, "该手机号码已注册，请直接登录"); }
        s.tempKeys.remove(key);
        Member m = new Member();
        m.memberId = "M" + (++s.seq);
        m.phone = t.phone; m.passwd = pwd;
        for (String k : new String[]{"nickName", "idName", "signeInfo", "imgPath", "homePhone", "homeAddress", "sex", "email"})
            m.profile.put(k, "");
        m.profile.put("idName", "车主" + t.phone.substring(7));
        m.profile.put("imgPath", "head_default.png");
        s.members.put(m.memberId, m);
        return mapOf("memberId", m.memberId, "mobilePhone", m.phone);
    }

    Object resetPwd(State s, Req r) {
        String key = r.g("tempKey"), pwd = r.g("passwd");
        TempKey t = takeKey(s, key, "reset");
        checkPwd(pwd);
        Member m = s.byPhone(t.phone);
        s.tempKeys.remove(key);
        if (m == null) throw new Fail(FAIL, "该手机号码尚未注册");
        m.passwd = pwd;
        m.token = null; // every session of this member must log in again (-110)
        return mapOf("mobilePhone", m.phone);
    }

    Object modifyPwd(State s, Req r) {
        Member m = auth(s, r);
        String phone = r.g("mobilePhone").trim(), old = r.g("passwdOld"), pwd = r.g("passwd");
        if (!phone.isEmpty() && !phone.equals(m.phone)) throw new Fail(FAIL, "手机号码与当前登录帐号不符");
        if (!m.passwd.equals(old)) throw new Fail(FAIL, "原密码错误");
        checkPwd(pwd);
        if (pwd.equals(old)) throw new Fail(FAIL, "新密码不能与原密码相同");
        m.passwd = pwd;
        return mapOf("mobilePhone", m.phone);
    }

    Object modifyInfo(State s, Req r) {
        Member m = auth(s, r);
        Map<String, Object> changed = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.f.entrySet()) {
            if (RESERVED.contains(e.getKey()) || !m.profile.containsKey(e.getKey())) continue;
            String v = e.getValue().trim();
            if (v.length() > 100) throw new Fail(FAIL, "内容过长（最多100字）");
            changed.put(e.getKey(), v);
        }
        if (changed.isEmpty()) throw new Fail(FAIL, "没有可修改的信息");
        for (Map.Entry<String, Object> e : changed.entrySet()) m.profile.put(e.getKey(), (String) e.getValue());
        return changed;
    }

    static String storeUpload(State s, Req r, String prefix) {
        if (r.file == null || r.file.length == 0) throw new Fail(FAIL, "请选择要上传的图片");
        if (r.file.length > MAX_UPLOAD) throw new Fail(FAIL, "图片不能超过5MB");
        byte[] b = r.file;
        String ext = (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') ? ".png"
                : (b.length > 3 && b[0] == 'G' && b[1] == 'I') ? ".gif" : ".jpg";
        String name = prefix + "_" + (++s.seq) + ext;
        s.uploaded.put(name, b);
        return name;
    }

    Object imgUpload(State s, Req r) {
        Member m = auth(s, r);
        String name = storeUpload(s, r, "head_" + m.memberId);
        m.profile.put("imgPath", name);
        return mapOf("imgPath", fileUrl(r.host, name));
    }

    Map<String, String> ownCar(State s, Member m, String vehsId) {
        if (vehsId.isEmpty() || !m.vehIds.contains(vehsId)) throw new Fail(FAIL, "车辆不存在或不属于当前会员");
        return s.cars.get(vehsId);
    }

    /** 1 resume, 2 pause, 3 alarm (call placed -> state 31, opens a lost-car search), -1/-2 cancel alarm (-> 1, closes it). */
    Object vehsStatus(State s, Req r) {
        Member m = auth(s, r);
        Map<String, String> car = ownCar(s, m, r.g("vehsId"));
        String st = r.g("vehsStatus", "status").trim();
        String cur = car.getOrDefault("vehsStatus", "1");
        boolean alarmed = cur.equals("3") || cur.equals("31") || cur.equals("4");
        switch (st) {
            case "1": car.put("vehsStatus", "1"); break;
            case "2":
                if (alarmed) throw new Fail(FAIL, "车辆处于报警状态，不能暂停服务");
                car.put("vehsStatus", "2"); break;
            case "3":
                car.put("vehsStatus", "31");
                if (openSearch(s, car.get("vehsId")) == null) openLostSearch(s, car);
                break;
            case "-1": case "-2":
                car.put("vehsStatus", "1");
                Search x = openSearch(s, car.get("vehsId"));
                if (x != null) { x.f.put("status", "found"); x.f.put("foundTime", String.valueOf(System.currentTimeMillis())); }
                break;
            default: throw new Fail(FAIL, "无效的车辆状态: " + st);
        }
        return mapOf("vehsId", car.get("vehsId"), "vehsStatus", car.get("vehsStatus"));
    }

    static Search openSearch(State s, String vehsId) {
        for (Search x : s.searches) if (vehsId.equals(x.f.get("vehsId")) && "searching".equals(x.f.get("status"))) return x;
        return null;
    }

    static void openLostSearch(State s, Map<String, String> car) {
        Search x = new Search();
        x.f.put("searchId", "S" + (++s.seq));
        x.f.put("vehsId", car.get("vehsId"));
        x.f.put("vehsNumber", car.get("vehsNumber"));
        x.f.put("vehsImg", car.get("vehsImg"));
        x.f.put("status", "searching");
        x.f.put("lostTime", String.valueOf(System.currentTimeMillis()));
        Map<String, String> last = null;
        Map<String, List<Map<String, String>>> byDate = s.tracks.get(car.get("vehsId"));
        if (byDate != null) for (List<Map<String, String>> pts : byDate.values()) if (!pts.isEmpty()) last = pts.get(pts.size() - 1);
        x.f.put("lostAddressDesc", last == null ? "位置未知" : "最后位置：<font color=\"#d9534f\">" + last.get("address") + "</font>");
        if (last != null) x.sightings.add(new LinkedHashMap<>(Map.of("appearTime", last.get("trackDateTime"), "address", last.get("address"))));
        s.searches.add(x);
    }

    Object searchList(State s, Req r, String status) {
        List<Search> list = new ArrayList<>();
        for (Search x : s.searches) if (status.equals(x.f.get("status"))) list.add(x);
        String key = status.equals("found") ? "foundTime" : "lostTime";
        list.sort((a, b) -> Long.compare(Long.parseLong(b.f.getOrDefault(key, "0")), Long.parseLong(a.f.getOrDefault(key, "0"))));
        List<Object> out = new ArrayList<>();
        for (Search x : list) {
            Map<String, String> o = new LinkedHashMap<>();
            o.put("searchId", x.f.get("searchId"));
            o.put("vehsNumber", x.f.get("vehsNumber"));
            o.put("lostTime", x.f.get("lostTime"));
            o.put("lostAddressDesc", x.f.getOrDefault("lostAddressDesc", ""));
            o.put("vehsImagePath", fileUrl(r.host, x.f.get("vehsImg")));
            if (x.f.containsKey("foundTime")) o.put("foundTime", x.f.get("foundTime"));
            out.add(o);
        }
        return out;
    }

    static String mask(String phone) {
        return phone != null && phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : String.valueOf(phone);
    }

    Object searchDetail(State s, Req r) {
        Search x = s.search(r.g("searchId", "messageId"));
        if (x == null) throw new Fail(FAIL, "寻车信息不存在");
        List<Object> seen = new ArrayList<>(), ups = new ArrayList<>();
        List<Map<String, String>> si0 = new ArrayList<>(x.sightings), up0 = new ArrayList<>(x.uploads);
        si0.sort((a, b) -> b.get("appearTime").compareTo(a.get("appearTime")));   // newest first
        up0.sort((a, b) -> b.get("uploadTime").compareTo(a.get("uploadTime")));
        for (Map<String, String> si : si0) seen.add(mapOf("appearTime", si.get("appearTime"), "address", si.get("address")));
        for (Map<String, String> u : up0)
            ups.add(mapOf("address", u.get("address"), "uploadTime", u.get("uploadTime"),
                    "uploadImagePath", fileUrl(r.host, u.get("image")), "mobilePhone", mask(u.get("mobilePhone"))));
        return mapOf("searchId", x.f.get("searchId"), "vehsNumber", x.f.get("vehsNumber"),
                "vehsImagePath", fileUrl(r.host, x.f.get("vehsImg")), "status", x.f.get("status"),
                "lostTime", x.f.get("lostTime"), "lostAddressDesc", x.f.getOrDefault("lostAddressDesc", ""),
                "lastAddress", seen, "memberUploads", ups);
    }

    Object tracks(State s, Req r) {
        Member m = auth(s, r);
        Map<String, String> car = ownCar(s, m, r.g("vehsId"));
        String date;
        try { date = LocalDate.parse(r.g("trackDate").trim(), DateTimeFormatter.ofPattern("y-M-d")).format(D); }
        catch (RuntimeException e) { throw new Fail(FAIL, "轨迹日期格式不正确，应为yyyy-MM-dd"); }
        Map<String, List<Map<String, String>>> byDate = s.tracks.getOrDefault(car.get("vehsId"), Map.of());
        List<Map<String, String>> pts = new ArrayList<>(byDate.getOrDefault(date, List.of()));
        pts.sort(Comparator.comparing(p -> p.get("trackDateTime")));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> p : pts)
            out.add(mapOf("latitude", p.get("latitude"), "longitude", p.get("longitude"),
                    "trackDateTime", p.get("trackDateTime"), "address", p.getOrDefault("address", "")));
        String flag = "map".equals(r.g("dataFlag")) ? "map" : "list";
        return mapOf("vehsId", car.get("vehsId"), "trackDate", date, "dataFlag", flag, "vehsTracks", out);
    }

    Object lostUpload(State s, Req r) {
        Member m = auth(s, r);
        Search x = s.search(r.g("searchId", "messageId"));
        if (x == null) throw new Fail(FAIL, "寻车信息不存在");
        if (!"searching".equals(x.f.get("status"))) throw new Fail(FAIL, "该车辆已找回，无需再上传");
        String lat = r.g("latitude"), lng = r.g("longitude");
        if (lat.isEmpty() && r.hLat != null) lat = r.hLat;
        if (lng.isEmpty() && r.hLng != null) lng = r.hLng;
        String addr = r.g("address", "addressDesc");
        if (addr.isEmpty()) addr = r.g("uploadAddress", "remark");
        if (addr.isEmpty()) addr = (lat.isEmpty() || lng.isEmpty()) ? "位置未知" : "经度" + lng + "，纬度" + lat;
        String name = storeUpload(s, r, "lost_" + x.f.get("searchId"));
        Map<String, String> u = new LinkedHashMap<>();
        u.put("mobilePhone", m.phone); u.put("uploadTime", now()); u.put("address", addr);
        u.put("image", name); u.put("latitude", lat); u.put("longitude", lng);
        x.uploads.add(u);
        return mapOf("searchId", x.f.get("searchId"), "uploadTime", u.get("uploadTime"), "address", addr,
                "uploadImagePath", fileUrl(r.host, name));
    }

    /** Sends the config items only when the app's stored updateTime is older than the server's. */
    Object sysConfig(State s, Req r) {
        String since = r.g("updateTime").trim();
        List<Object> items = new ArrayList<>();
        if (since.isEmpty() || since.compareTo(s.configUpdateTime) < 0)
            for (Map<String, String> c : s.config) {
                String v = c.getOrDefault("confValue", "");
                items.add(mapOf("id", c.get("id"), "confValue", v.startsWith("file:") ? fileUrl(r.host, v.substring(5)) : v));
            }
        return mapOf("updateTime", s.configUpdateTime, "configData", items);
    }

    /** Offers the package when the caller's version (appVer header, or body appVer/version) is older. */
    Object upgrade(State s, Req r) {
        String have = r.appVer != null && !r.appVer.isEmpty() ? r.appVer : r.g("appVer", "version");
        String latest = s.upgrade.getOrDefault("version", "");
        boolean newer = !latest.isEmpty() && compareVersions(latest, have) > 0;
        return mapOf("packageUrl", newer ? fileUrl(r.host, s.upgrade.get("file")) : "",
                "remark", newer ? s.upgrade.getOrDefault("remark", "") : "",
                "upgradeType", s.upgrade.getOrDefault("upgradeType", "1"), "version", latest);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = (b == null ? "" : b).split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    Object advs(State s, Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> a : s.ads) {
            String img = fileUrl(r.host, a.get("image"));
            String url = a.getOrDefault("adsUrl", "");
            out.add(mapOf("advId", a.get("advId"), "position", a.getOrDefault("position", "2"),
                    "titlePicPath", img, "fullTitlePicPath", img,
                    "adsUrl", url.isEmpty() ? "http://" + r.host + "/ad/" + a.get("advId") : url,
                    "remark", a.getOrDefault("remark", "")));
        }
        return out;
    }
}
