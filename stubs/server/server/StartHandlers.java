// Stand-in backend endpoints (see BackendServer) of the start and login path: start data, image
// code, SMS code, SMS/password login (with the user's 答对移出错题 setting, saved here), password setting,
// question-bank classify list and save, the bank's home tabs and its adverts, the latest release (XUpdate's
// check, which sends no common parameters) and a bank's start-up scripts (none are kept for any bank).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Raw;
import server.BackendServer.Req;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

class StartHandlers {

    /** The key and IV with which UserModel encrypts the phone it sends as "mob". */
    private static final byte[] MOB_KEY = "YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8);
    private static final long SMS_VALID_MS = 10 * 60 * 1000;
    private final Store store;

    StartHandlers(BackendServer s) {
        store = s.store;
        s.route("/home/get_setting_info", Auth.NONE, r -> store.data.get("start").deepCopy());
        s.route("/index.php/home/index/startNew", Auth.NONE, r -> store.data.get("start").deepCopy());
        s.route("/index.php/user/index/sendVerifyImgs", Auth.NONE, this::imageCode);
        s.route("/verify_img", Auth.RAW, r -> png(120, 40, 0x4a6fa5, store.captchas.get(r.get("uuid"))));
        s.route("/img", Auth.RAW, r -> png(r.num("w", 200), r.num("h", 100), Integer.parseInt(r.get("c").isEmpty() ? "cccccc" : r.get("c"), 16), null));
        s.route("/index.php/user/StartUp/sendNewVerify", Auth.NONE, r -> smsCode(r, phone(r.get("mob"))));
        s.route("/index.php/user/index/sendVerify", Auth.NONE, r -> smsCode(r, r.get("mobile")));
        s.route("index.php/user/StartUp/login", Auth.NONE, this::login);
        s.route("index.php/user/StartUp/savePassword", Auth.NONE, this::savePassword);
        s.route("/index.php/user/StartUp/save_remove_status", Auth.USER, r -> {
            if (!r.get("remove_status").matches("[01]")) throw new Fail("400", "参数错误");
            r.need().removeWrong = r.get("remove_status");
            return new JsonObject();
        });
        s.route("/tiku/classify", Auth.NONE, r -> classify(r.user, r.get("list_hidden")));
        s.route("/tiku/classify/save", Auth.USER, this::saveClassify);
        s.route("/tiku/get_tab", Auth.NONE, this::homeTab);
        s.route("ad/getAdList", Auth.NONE, this::ads);
        s.route("/ad/wrong_comment_ad", Auth.NONE, this::wrongBookAds);
        s.route("/update/check", Auth.RAW, r -> store.data.get("release").deepCopy());
        s.route("/script/startup_script", Auth.NONE, r -> { bankOf(r); return new JsonArray(); });
    }

    /** VerifyCodeData: code is the text of the image at verify; it holds for one SMS request. */
    private Object imageCode(Req r) throws Fail {
        if (r.get("uuid").isEmpty()) throw new Fail("400", "缺少uuid");
        String code = store.randomOf("23456789ABCDEFGHJKLMNPQRSTUVWXYZ", 4);
        store.captchas.put(r.get("uuid"), code);
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("verify", "{host}/verify_img?uuid=" + r.get("uuid") + "&t=" + System.nanoTime());
        return o;
    }

    /** MsgVerifyData: code "0" with the reason when refused, else the code sent is in data. */
    private Object smsCode(Req r, String phone) {
        String image = store.captchas.remove(r.get("uuid"));
        if (!phone.matches("1\\d{10}")) return msg("0", "请输入正确的手机号", "");
        if (image == null || !image.equalsIgnoreCase(r.get("verify"))) return msg("0", "图形验证码错误", "");
        String code = store.randomOf("0123456789", 6);
        store.smsCodes.put(phone, new Object[]{code, System.currentTimeMillis()});
        return msg("1", "验证码已发送", code);
    }

    private static JsonObject msg(String code, String message, String data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.addProperty("data", data);
        return o;
    }

    private boolean smsOk(String phone, String code) {
        Object[] sent = store.smsCodes.get(phone);
        return sent != null && sent[0].equals(code) && System.currentTimeMillis() - (Long) sent[1] < SMS_VALID_MS;
    }

    static String phone(String mob) throws Fail {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MOB_KEY, "AES"), new IvParameterSpec(MOB_KEY));
            return new String(c.doFinal(Base64.getMimeDecoder().decode(mob)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail("400", "手机号错误");
        }
    }

    /** login_type 2: SMS code (a new phone becomes a user); 1: password (MD5 as the app sends it).
     * Answers EditUserBean; each bank's entry in list carries the user_id and token to use there. */
    private Object login(Req r) throws Fail {
        String phone = phone(r.get("mob"));
        Store.User u = store.userByPhone(phone, false);
        boolean isNew = false;
        if ("2".equals(r.get("login_type"))) {
            if (!smsOk(phone, r.get("code"))) throw new Fail("400", "验证码错误或已过期");
            if (u == null) { u = store.userByPhone(phone, true); isNew = true; }
        } else if (u == null || u.password.isEmpty() || !u.password.equals(r.get("password"))) {
            throw new Fail("400", "手机号或密码错误");
        }
        String token = store.newToken(u);
        JsonObject last = u.banks.isEmpty() ? null : store.bank(u.banks.get(0), "");
        JsonObject o = new JsonObject();
        o.addProperty("app_id", last == null ? "" : last.get("app_id").getAsString());
        o.addProperty("app_type", last == null ? "" : last.get("app_type").getAsString());
        o.addProperty("is_new_user", isNew ? "1" : "0");
        o.addProperty("is_have_password", u.password.isEmpty() ? "0" : "1");
        o.addProperty("is_choose_apptype", u.banks.isEmpty() ? "0" : "1");
        o.addProperty("big_user_id", u.id);
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("mobile_desc", phone.substring(0, 3) + "****" + phone.substring(7));
        o.addProperty("uuid", r.get("uuid"));
        o.addProperty("is_remove_wrong", u.removeWrong);
        JsonArray list = new JsonArray();
        for (JsonObject bank : store.banks()) {
            JsonObject info = new JsonObject();
            info.addProperty("app_type", bank.get("app_type").getAsString());
            info.addProperty("user_id", u.id);
            info.addProperty("token", token);
            info.addProperty("nickname", u.nickname);
            info.addProperty("mobile", o.get("mobile_desc").getAsString());
            info.addProperty("is_official", "0");
            JsonObject item = new JsonObject();
            item.addProperty("app_id", bank.get("app_id").getAsString());
            item.add("info", info);
            list.add(item);
        }
        o.add("list", list);
        return o;
    }

    private Object savePassword(Req r) throws Fail {
        String phone = phone(r.get("mob"));
        if (!smsOk(phone, r.get("code"))) throw new Fail("400", "验证码错误或已过期");
        Store.User u = store.userByPhone(phone, false);
        if (u == null) throw new Fail("400", "该手机号未注册");
        if (r.get("password").isEmpty()) throw new Fail("400", "请输入密码");
        u.password = r.get("password");
        return new JsonArray();
    }

    /** TiKuOnLineGroupListBean: all groups (none when list_hidden=yes), the hot picks, and the
     * caller's saved banks (none for guests or when list_hidden=not_show_one). */
    private Object classify(Store.User user, String listHidden) {
        JsonObject c = store.data.getAsJsonObject("classify"), o = new JsonObject();
        o.add("list", "yes".equals(listHidden) ? new JsonArray() : c.get("list").deepCopy());
        o.add("hot", c.get("hot").deepCopy());
        JsonArray mine = new JsonArray();
        if (user != null && !"not_show_one".equals(listHidden)) {
            for (String appId : user.banks) mine.add(store.bank(appId, "").deepCopy());
        }
        o.add("oneself_list", mine);
        return o;
    }

    /** app_ids (comma-joined) become the user's banks, in that order. */
    private Object saveClassify(Req r) throws Fail {
        Store.User u = r.need();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String id : r.get("app_ids").split(",")) {
            id = id.trim();
            if (id.isEmpty() || ids.contains(id)) continue;
            if (store.bank(id, "") == null) throw new Fail("400", "题库不存在：" + id);
            ids.add(id);
        }
        if (ids.isEmpty()) throw new Fail("400", "请选择题库");
        u.banks.clear();
        u.banks.addAll(ids);
        return classify(u, "yes");
    }

    private JsonObject bankOf(Req r) throws Fail {
        JsonObject bank = store.bank(r.get("app_id"), r.get("app_type"));
        if (bank == null) throw new Fail("400", "题库不存在");
        return bank;
    }

    /** HomeTabResult of the bank's type, else the default one. */
    private Object homeTab(Req r) throws Fail {
        JsonObject tabs = store.data.getAsJsonObject("home_tab");
        String type = bankOf(r).get("app_type").getAsString();
        return tabs.get(tabs.has(type) ? type : "default").deepCopy();
    }

    /** LineTiKuHomeAdBean: for each type asked in ad_type (a JSON array), {list} of the adverts for
     * this bank's type; types without adverts are left out. */
    private Object ads(Req r) throws Fail {
        String type = bankOf(r).get("app_type").getAsString();
        JsonArray asked;
        try {
            asked = JsonParser.parseString(r.get("ad_type")).getAsJsonArray();
        } catch (RuntimeException e) {
            asked = new JsonArray();
            asked.add(r.get("ad_type"));
        }
        JsonObject o = new JsonObject();
        for (JsonElement name : asked) {
            JsonArray list = new JsonArray();
            for (JsonElement e : store.data.getAsJsonArray("ads")) {
                JsonObject ad = e.getAsJsonObject();
                if (ad.get("ad_type").getAsString().equals(name.getAsString())
                        && (!ad.has("app_type") || ad.get("app_type").getAsString().equals(type))) list.add(ad.deepCopy());
            }
            if (list.size() == 0) continue;
            JsonObject group = new JsonObject();
            group.add("list", list);
            o.add(name.getAsString(), group);
        }
        return o;
    }

    /** WrongCommentAdBean list: the adverts of type "wrong_comment_ad" for this bank's type (none in data.json). */
    private Object wrongBookAds(Req r) throws Fail {
        String type = bankOf(r).get("app_type").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : store.data.getAsJsonArray("ads")) {
            JsonObject ad = e.getAsJsonObject(), o = new JsonObject();
            if (!"wrong_comment_ad".equals(ad.get("ad_type").getAsString()) || ad.has("app_type") && !ad.get("app_type").getAsString().equals(type)) continue;
            for (String f : new String[]{"and_url", "img_url", "type"}) o.addProperty(f, ad.has(f) ? ad.get(f).getAsString() : "");
            list.add(o);
        }
        return list;
    }

    /** A PNG in one colour, with the text (if any) drawn on it. */
    static Raw png(int w, int h, int rgb, String text) throws Fail {
        BufferedImage img = new BufferedImage(Math.min(w, 2000), Math.min(h, 2000), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (text != null) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, h * 2 / 3));
            g.drawString(text, h / 4, h * 3 / 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new Fail("500", e.toString());
        }
        return new Raw("image/png", out.toByteArray());
    }
}
