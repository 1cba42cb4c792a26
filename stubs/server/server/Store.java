// Stand-in backend state (see BackendServer): the read-only content of data.json, and what the app
// sends (users, sessions, codes, uploads), kept in memory for the life of the server.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static class User {
        public final String id, phone;
        public String password = "", nickname;
        /** 答对移出错题: "1" when a right answer takes a question out of the wrong-question book. */
        public String removeWrong = "0";
        /** The question banks (app_id) the user saved, in order. */
        public final List<String> banks = new ArrayList<>();
        User(String id, String phone) { this.id = id; this.phone = phone; nickname = "用户" + phone.substring(phone.length() - 4); }
    }

    /** The app's per-app sign key setting, the same system property that TiKuBeanFactory reads. */
    public static final String SIGN_KEY_PROPERTY = "lorlezo.sign.key";

    public final JsonObject data;
    public final Map<String, User> users = new HashMap<>();
    final Map<String, User> byPhone = new HashMap<>();
    final Map<String, User> sessions = new HashMap<>();
    /** uuid to image code; phone to {sms code, time sent}. */
    public final Map<String, String> captchas = new HashMap<>();
    public final Map<String, Object[]> smsCodes = new HashMap<>();
    /** Redeem codes the backend knows: code to the goods it opens, a shop goods' id (ShopHandlers) or the name of
     * another (none unless added). */
    public final Map<String, String> redeemCodes = new HashMap<>();
    /** Orders placed: user id to the user's orders (OrderDetailData), newest first; pay_status "1" once paid. */
    public final Map<String, List<JsonObject>> orders = new HashMap<>();
    /** Reports users filed on comments and posts: user_id, comment_id or circle_id, tags_id. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** Error reports users filed on questions: user id, question id, title, explanation, other. */
    public final List<String[]> corrections = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextUserId = 10001;

    public Store(JsonObject data) { this.data = data; }

    /** data.json from the class path (server/data.json), else from stubs/server/server/data.json
     * under the working directory. */
    public static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            InputStream src = in != null ? in : Files.newInputStream(Paths.get("stubs/server/server/data.json"));
            try (InputStreamReader reader = new InputStreamReader(src, StandardCharsets.UTF_8)) {
                return new Store(JsonParser.parseReader(reader).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend data.json not found", e);
        }
    }

    /** Key for an app id the app knows (a bank in data.json); "" for others, as the app does. */
    public String signKey(String appId) {
        return !appId.isEmpty() && bank(appId, "") != null ? System.getProperty(SIGN_KEY_PROPERTY, "") : "";
    }

    public User byToken(String token) { return sessions.get(token); }

    /** Whether u (null: nobody) holds a paid order of the goods goodsId. */
    public boolean paid(User u, String goodsId) {
        for (JsonObject o : u == null ? new ArrayList<JsonObject>() : orders.getOrDefault(u.id, new ArrayList<>())) {
            if (goodsId.equals(o.get("goods_id").getAsString()) && "1".equals(o.get("pay_status").getAsString())) return true;
        }
        return false;
    }

    public User userByPhone(String phone, boolean create) {
        User u = byPhone.get(phone);
        if (u == null && create) {
            u = new User(String.valueOf(nextUserId++), phone);
            users.put(u.id, u);
            byPhone.put(phone, u);
        }
        return u;
    }

    public String newToken(User u) {
        String token = hex(16);
        sessions.put(token, u);
        return token;
    }

    /** n characters drawn from chars. */
    public String randomOf(String chars, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** Every bank (leaf of the classify groups) in data order. */
    public List<JsonObject> banks() {
        List<JsonObject> out = new ArrayList<>();
        collect(data.getAsJsonObject("classify").getAsJsonArray("list"), out);
        return out;
    }

    private static void collect(JsonArray groups, List<JsonObject> out) {
        for (JsonElement e : groups) {
            JsonObject g = e.getAsJsonObject();
            if (g.has("list") && g.getAsJsonArray("list").size() > 0) collect(g.getAsJsonArray("list"), out);
            else if (g.has("app_id")) out.add(g);
        }
    }

    /** The bank with this app_id (or, when app_id is empty, this app_type); null if none. */
    public JsonObject bank(String appId, String appType) {
        for (JsonObject b : banks()) {
            if (appId.isEmpty() ? b.get("app_type").getAsString().equals(appType) : b.get("app_id").getAsString().equals(appId)) return b;
        }
        return null;
    }
}
