// Stand-in for the app's backend (the hosts behind WebConstants' BASE, CIRCLE, IM, PAY and USER
// addresses): a loopback HTTP server that checks the common parameters and MD5 sign added by
// lib_model/net/OkhttpDefault, the login token, and answers in the code/message/data envelope.
// Endpoints live in handler groups (StartHandlers, ...) that register their paths here.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class BackendServer {

    /** NONE: signed, user optional; USER: a user named by the token, or by big_user_id while the app
     * holds no bank token yet (token "0": it stores a token only once a bank is current); TOKEN: a
     * valid token; RAW: plain fetch (images, files), no checks. An unknown token is refused unless NONE. */
    public enum Auth { NONE, USER, TOKEN, RAW }

    public interface Handler { Object handle(Req r) throws Fail; }

    /** A refusal: answered as the envelope with this code and message. */
    public static class Fail extends Exception {
        public final String code;
        public Fail(String code, String message) { super(message); this.code = code; }
    }

    /** Bytes answered as they are (images, uploaded files). */
    public static class Raw {
        final String type; final byte[] bytes;
        public Raw(String type, byte[] bytes) { this.type = type; this.bytes = bytes; }
    }

    public static class Upload {
        public final String filename; public final byte[] bytes;
        Upload(String filename, byte[] bytes) { this.filename = filename; this.bytes = bytes; }
    }

    /** One request: GET query and POST form/multipart fields (last value wins, as the app's sign
     * map does), uploaded files, the caller's user and the address it reached us at. */
    public static class Req {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        public Store.User user;
        public String base;

        public String get(String name) { String v = params.get(name); return v == null ? "" : v; }

        public int num(String name, int def) {
            try { return Integer.parseInt(get(name)); } catch (NumberFormatException e) { return def; }
        }

        public Store.User need() throws Fail {
            if (user == null) throw new Fail("401", "请先登录");
            return user;
        }
    }

    static final String[] COMMON = {"sign", "token", "user_id", "big_user_id", "app_id", "app_type",
            "time", "version", "from_device", "bundle_id"};

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Concurrent: handlers add routes while others are served (an export's file). */
    private final Map<String, Object[]> routes = new java.util.concurrent.ConcurrentHashMap<>();
    public final Store store;
    private HttpServer http;
    /** Requests being answered now, so that a test harness can wait until none is. */
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    public BackendServer() { this(Store.load()); }

    public BackendServer(Store store) {
        this.store = store;
        new StartHandlers(this);
        CourseHandlers course = new CourseHandlers(this);
        TiKuOnlineHandlers online = new TiKuOnlineHandlers(this);
        MyHandlers my = new MyHandlers(this, online);
        online.notes = new NoteHandlers(this);
        new ShopHandlers(this, new TiKuSheetHandlers(this, online));
        my.forum = online.forum = new ForumHandlers(this);
        my.forum.course = course;
        new ExperienceHandlers(this, my.forum);
        new UserHandlers(this);
        new BookHandlers(this, online);
        new FuShiHandlers(this);
        new TextbooksHandlers(this, my.forum);
    }

    /** Paths compare without leading slash and case (Retrofit sends some with, some without). */
    public void route(String path, Auth auth, Handler h) { routes.put(norm(path), new Object[]{auth, h}); }

    static String norm(String p) {
        p = p.toLowerCase(Locale.ROOT);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    public int start(int port) throws IOException {
        // Idle connections stay open longer than the app's OkHttp pool keeps them (5 minutes), so the
        // client never reuses one this server has just closed.
        if (System.getProperty("sun.net.httpserver.idleInterval") == null) System.setProperty("sun.net.httpserver.idleInterval", "600");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() { if (http != null) http.stop(0); }

    /** True while a request is being answered. */
    public boolean busy() { return inFlight.get() > 0; }

    public static void main(String[] args) throws IOException {
        int port = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) parseForm(query, r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) parseMultipart(body, type, r);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), r.params);
            Object[] route = routes.get(norm(ex.getRequestURI().getPath()));
            if (route == null) {
                System.err.println("backend: no endpoint " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
                send(ex, 404, "application/json", envelope("404", "接口不存在", null).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object out;
            String code = "200", message = "success";
            synchronized (store) {
                try {
                    if (route[0] != Auth.RAW) check(r, (Auth) route[0]);
                    out = ((Handler) route[1]).handle(r);
                } catch (Fail f) {
                    out = null; code = f.code; message = f.getMessage();
                }
            }
            if (out instanceof Raw) send(ex, 200, ((Raw) out).type, ((Raw) out).bytes);
            else send(ex, 200, "application/json;charset=utf-8",
                    envelope(code, message, out).replace("{host}", r.base).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException | Error e) {
            // Answered, not thrown: an error thrown out of here makes HttpServer drop the connection
            // unanswered, which the app sees as "unexpected end of stream".
            e.printStackTrace();
            send(ex, 500, "application/json", envelope("500", String.valueOf(e), null).getBytes(StandardCharsets.UTF_8));
        } finally {
            inFlight.decrementAndGet();
        }
    }

    /** The common parameters, the sign over them (OkhttpDefault's scheme) and the token. */
    private void check(Req r, Auth auth) throws Fail {
        if (!r.files.isEmpty() && !r.params.containsKey("sign")) { // OkhttpUpload adds no common parameters
            if (auth != Auth.NONE) r.need();
            return;
        }
        for (String name : COMMON) {
            if (!r.params.containsKey(name)) throw new Fail("400", "缺少参数 " + name);
        }
        if (!sign(r.params, store.signKey(r.get("app_id"))).equalsIgnoreCase(r.get("sign"))) {
            throw new Fail("403", "签名错误");
        }
        String token = r.get("token"), big = r.get("big_user_id");
        boolean hasToken = !token.isEmpty() && !"0".equals(token), hasBig = !big.isEmpty() && !"0".equals(big);
        if (hasToken) {
            r.user = store.byToken(token);
            if (r.user != null && hasBig && !big.equals(r.user.id)) r.user = null;
            if (r.user == null && auth != Auth.NONE) throw new Fail("401", "登录已失效，请重新登录");
        } else if (hasBig && auth != Auth.TOKEN) {
            r.user = store.users.get(big);
        }
        if (auth != Auth.NONE) r.need();
    }

    /** MD5 over "k=v" of all parameters but sign, sorted by name, followed by the app's key. */
    public static String sign(Map<String, String> params, String key) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(sb.append(key).toString());
    }

    public static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page that page/pagesize ask for (page counts from 1). */
    public static <T> List<T> page(List<T> all, Req r) {
        int size = Math.max(1, r.num("pagesize", 10)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** A share's web page on this host: the title, a line under it, the text and the pictures. */
    static Raw htmlPage(Req r, String title, String byline, String text, com.google.gson.JsonArray pictures) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3><p>").append(byline)
                .append("</p><p>").append(text).append("</p>");
        for (com.google.gson.JsonElement img : pictures) html.append("<img src=\"").append(img.getAsString().replace("{host}", r.base)).append("\"/>");
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    static String envelope(String code, String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        m.put("data", data);
        m.put("server_time", String.valueOf(System.currentTimeMillis() / 1000));
        return GSON.toJson(m);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A HEAD answer carries the body's length, as a file server's does; the JDK's server leaves it out by itself.
        if ("HEAD".equals(ex.getRequestMethod())) ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Text parts become parameters, parts with a filename become uploads. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = attr(head, "name"), filename = attr(head, "filename");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) continue;
            if (filename != null) r.files.put(name, new Upload(filename, bytes));
            else r.params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
