package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class BackendServerTest {

    private static final String APP = "westernmd_1011";
    private static BackendServer server;
    private static int port;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty(Store.SIGN_KEY_PROPERTY, "test-key");
        server = new BackendServer();
        port = server.start(0);
    }

    @AfterClass
    public static void stop() { server.stop(); }

    /** Sends what OkhttpDefault sends: the call's fields, the common ones and the sign. */
    private static JsonObject call(String method, String path, String token, String user, String sign, String... fields) throws Exception {
        Map<String, String> p = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) p.put(fields[i], fields[i + 1]);
        p.putIfAbsent("app_id", APP);
        p.putIfAbsent("app_type", "zhuanshuo");
        p.put("user_id", user);
        p.put("big_user_id", user);
        p.put("time", "1700000000");
        p.put("from_device", "1");
        p.put("token", token);
        p.put("secret", "0");
        p.put("version", "1");
        p.put("bundle_id", "lorlezo");
        p.put("sign", sign != null ? sign : BackendServer.sign(p, "test-key"));
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        boolean get = "GET".equals(method);
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path + (get ? "?" + form : "")).openConnection();
        c.setRequestMethod(method);
        if (!get) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) { os.write(form.toString().getBytes(StandardCharsets.UTF_8)); }
        }
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    private static String mob(String phone) throws Exception {
        byte[] k = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return Base64.getEncoder().encodeToString(c.doFinal(phone.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void loginTokenIsAcceptedAndBadSignOrTokenRefused() throws Exception {
        String image = call("GET", "/index.php/user/index/sendVerifyImgs", "0", "0", null, "uuid", "u1")
                .getAsJsonObject("data").get("code").getAsString();
        JsonObject sms = call("POST", "/index.php/user/StartUp/sendNewVerify", "0", "0", null,
                "type", "2", "mobile_desc", "", "verify", image, "uuid", "u1", "mob", mob("13800001111")).getAsJsonObject("data");
        assertNotEquals("0", sms.get("code").getAsString());
        JsonObject login = call("POST", "/index.php/user/StartUp/login", "0", "0", null, "mobile_desc", "", "code",
                sms.get("data").getAsString(), "uuid", "u1", "login_type", "2", "mob", mob("13800001111"), "last_app", "");
        assertEquals("200", login.get("code").getAsString());
        JsonObject user = login.getAsJsonObject("data");
        String id = user.get("big_user_id").getAsString();
        String token = user.getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonObject("info").get("token").getAsString();

        String[] save = {"app_ids", APP, "app_types", "zhuanshuo", "registration_id", ""};
        assertEquals("200", call("POST", "/tiku/classify/save", token, id, null, save).get("code").getAsString());
        JsonObject mine = call("GET", "/tiku/classify", token, id, null, "list_hidden", "yes");
        assertEquals(APP, mine.getAsJsonObject("data").getAsJsonArray("oneself_list").get(0).getAsJsonObject().get("app_id").getAsString());

        assertEquals("401", call("POST", "/tiku/classify/save", "not-a-token", id, null, save).get("code").getAsString());
        assertEquals("401", call("POST", "/tiku/classify/save", "0", "0", null, save).get("code").getAsString());
        assertEquals("403", call("POST", "/tiku/classify/save", token, id, "0123456789abcdef", save).get("code").getAsString());
    }
}
