// Stand-in backend endpoints (see BackendServer) of the "my" pages: orders (tabs, list by state,
// detail, delete), redeem codes (history, redeem), system and personal messages with unread marks
// (and their summary on the home page),
// feedback, placing an unpaid order, work departments, collected experience posts, clearing answers, browsed goods, the teacher QR code, cancelling the account, and the
// profile (its fields, the avatar upload and whether there is one), the followed accounts and an order's history.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class MyHandlers {

    /** Redeem codes the backend knows, each unlocking one goods once. */
    private static final Map<String, String> CODES = new LinkedHashMap<>();
    static {
        CODES.put("KQYS2024", "口腔执业医师 VIP 题库");
        CODES.put("KQZL2024", "口腔执业助理医师 VIP 题库");
        CODES.put("KQZZ2024", "口腔主治医师 VIP 题库");
    }

    /** Work departments, each with its sub-departments. */
    private static final JsonArray DEPARTMENTS = com.google.gson.JsonParser.parseString("["
            + "{id:'1',name:'口腔内科',parentid:'0',child:[{id:'11',name:'牙体牙髓科',parentid:'1'},{id:'12',name:'牙周科',parentid:'1'}]},"
            + "{id:'2',name:'口腔外科',parentid:'0',child:[{id:'21',name:'颌面外科',parentid:'2'}]},"
            + "{id:'3',name:'口腔正畸科',parentid:'0',child:[]}]").getAsJsonArray();

    /** Exam-room experience posts: id, title, school. */
    private static final String[][] EXPERIENCES = {{"701", "口腔执医实践技能考场经验", "北京口腔医院考点"},
            {"702", "笔试两天的时间安排", "上海考点"}};

    /** MyFollowData: the accounts every user follows (the official one first). */
    private static final List<JsonObject> FOLLOWS = new ArrayList<>();
    static {
        String[][] users = {{"9001", "口腔医师题库官方", "1"}, {"9002", "牙医小王", "0"}, {"9003", "正畸李老师", "0"}};
        for (String[] u : users) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", u[0]);
            o.addProperty("nickname", u[1]);
            o.addProperty("is_official", u[2]);
            o.addProperty("avatar", "");
            o.addProperty("ctime", "2024-03-01");
            FOLLOWS.add(o);
        }
    }

    private final Store store;
    private final Map<String, List<String>> collected = new HashMap<>();
    private final Map<String, List<JsonObject>> orders = new HashMap<>();
    private final Map<String, List<JsonObject>> redeemed = new HashMap<>();
    private final Map<String, List<JsonObject>> personal = new HashMap<>();
    private final Map<String, Integer> readSystem = new HashMap<>();
    private final Map<String, List<String>> feedback = new HashMap<>();
    private final List<String> usedCodes = new ArrayList<>();
    private final List<JsonObject> system = new ArrayList<>();
    private final Map<String, JsonObject> profiles = new HashMap<>();
    private static final String[] PROFILE = {"avatar", "nickname", "sex", "colleges_id", "colleges_name", "major_id",
            "major_name", "postgraduate_id", "postgraduate_name", "postgraduate_major_id", "postgraduate_major_name",
            "education", "work_time", "hospital", "work_unit_id", "work_unit", "work_department_id", "work_department",
            "work_section_id", "work_section", "work_hours_id", "work_hours", "work_unit_hospital", "test_time"};
    private int avatars;
    private int nextOrder = 1;

    MyHandlers(BackendServer s) {
        store = s.store;
        system.add(message("1", "2", "欢迎使用口腔医师题库", "每日坚持刷题，考试更有把握。"));
        system.add(message("2", "2", "题库更新", "2024 年历年真题已更新。"));
        s.route("/pay/order/cate", Auth.USER, r -> orderTabs());
        s.route("/pay/order_list", Auth.USER, this::orderList);
        s.route("/pay/order_info", Auth.USER, r -> order(r));
        s.route("/pay/del_order", Auth.USER, this::deleteOrder);
        s.route("/pay/add_order", Auth.USER, this::addOrder);
        s.route("/experience/coll", Auth.USER, this::collectExperience);
        s.route("/experience/experience_list", Auth.NONE, this::experiences);
        s.route("/index.php/Data/Data/getdepartment", Auth.NONE, r -> DEPARTMENTS);
        s.route("/pay/change/list", Auth.USER, r -> BackendServer.page(list(redeemed, r.need().id), r));
        s.route("/pay/change/code", Auth.USER, this::redeem);
        s.route("/message/sys_msg_list", Auth.NONE, this::systemMessages);
        s.route("/message/my_message", Auth.USER, r -> BackendServer.page(list(personal, r.need().id), r));
        s.route("/message/have_new_message", Auth.USER, this::unread);
        s.route("/message/home_sys_msg", Auth.NONE, this::homeMessages);
        s.route("/tiku/get_avatar", Auth.NONE, this::hasAvatar);
        s.route("/home/add_app_feedback", Auth.USER, this::feedback);
        s.route("/tiku/delete_answer", Auth.USER, r -> new JsonArray());
        s.route("/pay/get_browse_list", Auth.USER, r -> new JsonArray());
        s.route("/index.php/home/index/getQrCode", Auth.NONE, r -> qrCode());
        s.route("/user/cancel_account", Auth.USER, this::cancelAccount);
        s.route("/index.php/user/StartUp/onlineEdit", Auth.USER, this::editProfile);
        s.route("/index.php/Register/Index/avatar", Auth.NONE, this::avatar);
        s.route("/home/get_follow_list", Auth.USER, r -> { r.need(); return BackendServer.page(FOLLOWS, r); });
        s.route("/pay/order_history", Auth.USER, this::orderHistory);
    }

    /** MyOrderFlowBean list: the order was placed, then paid or still waiting for payment. */
    private JsonArray orderHistory(Req r) throws Fail {
        JsonObject o = order(r);
        JsonArray steps = new JsonArray();
        String[][] rows = {{"提交订单", o.get("ctime").getAsString()},
                {"1".equals(o.get("pay_status").getAsString()) ? "支付成功" : "等待支付", o.get("utime").getAsString()}};
        for (String[] row : rows) {
            JsonObject step = new JsonObject();
            step.addProperty("title", row[0]);
            step.addProperty("ctime", row[1]);
            steps.add(step);
        }
        return steps;
    }

    private static List<JsonObject> list(Map<String, List<JsonObject>> m, String userId) {
        return m.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static JsonObject message(String id, String type, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        o.addProperty("is_read", 0);
        return o;
    }

    private static JsonArray orderTabs() {
        JsonArray tabs = new JsonArray();
        String[][] states = {{"-1", "全部"}, {"0", "待付款"}, {"1", "已付款"}};
        for (String[] st : states) {
            JsonObject t = new JsonObject();
            t.addProperty("pay_status", st[0]);
            t.addProperty("title", st[1]);
            tabs.add(t);
        }
        return tabs;
    }

    /** NextPageWrapper: the page of orders in the asked state ("-1" for all), and whether more follow. */
    private Object orderList(Req r) throws Fail {
        List<JsonObject> wanted = new ArrayList<>();
        for (JsonObject o : list(orders, r.need().id)) {
            if ("-1".equals(r.get("pay_status")) || r.get("pay_status").isEmpty()
                    || o.get("pay_status").getAsString().equals(r.get("pay_status"))) wanted.add(o);
        }
        List<JsonObject> page = BackendServer.page(wanted, r);
        JsonObject out = new JsonObject();
        JsonArray items = new JsonArray();
        page.forEach(items::add);
        out.add("list", items);
        int size = Math.max(1, r.num("pagesize", 10));
        out.addProperty("next_page", Math.max(1, r.num("page", 1)) * size < wanted.size() ? "1" : "0");
        return out;
    }

    private JsonObject order(Req r) throws Fail {
        for (JsonObject o : list(orders, r.need().id)) {
            if (o.get("orderid").getAsString().equals(r.get("orderid"))) return o;
        }
        throw new Fail("404", "订单不存在");
    }

    private Object deleteOrder(Req r) throws Fail {
        list(orders, r.need().id).remove(order(r));
        return new JsonArray();
    }

    /** A known, unused code makes a paid order for its goods and answers the order id. */
    private Object redeem(Req r) throws Fail {
        Store.User u = r.need();
        String code = r.get("code").trim().toUpperCase();
        if (!CODES.containsKey(code)) throw new Fail("400", "兑换码无效，请核对后重新输入");
        if (usedCodes.contains(code)) throw new Fail("400", "该兑换码已被使用");
        usedCodes.add(code);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String id = "R" + (System.currentTimeMillis() / 1000) + (nextOrder++);
        JsonObject o = newOrder(u, id, "9" + nextOrder, CODES.get(code), "0.00", "1", "兑换码");
        list(orders, u.id).add(0, o);
        JsonObject record = new JsonObject();
        record.addProperty("goods_name", CODES.get(code));
        record.addProperty("ctime", now);
        record.addProperty("orderid", id);
        list(redeemed, u.id).add(0, record);
        list(personal, u.id).add(0, message(id, "2", "兑换成功", "已为你开通" + CODES.get(code) + "。"));
        return id;
    }

    /** AddOrderData: a placed order waits for payment (pay_status and o_status "0"). */
    private Object addOrder(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("goods_id").isEmpty()) throw new Fail("400", "商品不存在");
        String id = "D" + (System.currentTimeMillis() / 1000) + (nextOrder++);
        list(orders, u.id).add(0, newOrder(u, id, r.get("goods_id"), r.get("goods_name"), r.get("order_amount"), "0", r.get("pay_type")));
        JsonObject a = new JsonObject();
        a.addProperty("orderid", id);
        a.addProperty("goods_id", r.get("goods_id"));
        a.addProperty("pay_type", r.get("pay_type"));
        a.addProperty("app_id", r.get("app_id"));
        a.addProperty("app_type", r.get("app_type"));
        return a;
    }

    private static JsonObject newOrder(Store.User u, String id, String goodsId, String name, String amount, String paid, String payType) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("orderid", id);
        o.addProperty("goods_id", goodsId);
        o.addProperty("goods_name", name);
        o.addProperty("goods_price", amount);
        o.addProperty("goods_quantity", "1");
        o.addProperty("order_amount", amount);
        o.addProperty("fee", "0.00");
        o.addProperty("coupon", "");
        o.addProperty("coupon_less", "");
        o.addProperty("grounp_rule_str", "");
        o.addProperty("pay_status", paid);
        o.addProperty("o_status", paid);
        o.addProperty("order_status", paid);
        o.addProperty("pay_type", payType);
        if ("0".equals(paid)) o.addProperty("pay_down_time", "900");
        o.addProperty("type", "2");
        o.addProperty("is_evaluate", "0");
        o.addProperty("is_address", "0");
        o.addProperty("uid", u.id);
        o.addProperty("phone", u.phone);
        o.addProperty("ctime", now);
        o.addProperty("utime", now);
        o.addProperty("utime_str", now);
        o.add("address", new JsonArray());
        return o;
    }

    /** Reading the list marks the system messages read for a signed-in user. */
    private Object systemMessages(Req r) {
        List<JsonObject> page = BackendServer.page(system, r);
        JsonArray out = new JsonArray();
        int read = r.user == null ? 0 : readSystem.getOrDefault(r.user.id, 0);
        for (int i = 0; i < page.size(); i++) {
            JsonObject m = page.get(i).deepCopy();
            m.addProperty("is_read", system.indexOf(page.get(i)) < read ? 1 : 0);
            out.add(m);
        }
        if (r.user != null) readSystem.put(r.user.id, system.size());
        return out;
    }

    /** The same call collects a post or, when already collected, uncollects it. */
    private Object collectExperience(Req r) throws Fail {
        List<String> mine = collected.computeIfAbsent(r.need().id, k -> new ArrayList<>());
        if (!mine.remove(r.get("id"))) mine.add(r.get("id"));
        return new JsonArray();
    }

    /** The posts, or with is_collect "1" the user's collected ones, each with its collected mark. */
    private Object experiences(Req r) {
        List<String> mine = r.user == null ? new ArrayList<>() : collected.getOrDefault(r.user.id, new ArrayList<>());
        List<JsonObject> all = new ArrayList<>();
        for (String[] e : EXPERIENCES) {
            if ("1".equals(r.get("is_collect")) && !mine.contains(e[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", e[0]);
            o.addProperty("title", e[1]);
            o.addProperty("school_name", e[2]);
            o.addProperty("type", "1");
            o.addProperty("comment_count", "0");
            o.addProperty("is_collect", mine.contains(e[0]) ? "1" : "0");
            o.add("img_url", new JsonArray());
            all.add(o);
        }
        return BackendServer.page(all, r);
    }

    private Object unread(Req r) throws Fail {
        Store.User u = r.need();
        int personalUnread = 0;
        for (JsonObject m : list(personal, u.id)) if (m.get("is_read").getAsInt() == 0) personalUnread++;
        JsonObject o = new JsonObject();
        o.addProperty("system_num", system.size() - readSystem.getOrDefault(u.id, 0));
        o.addProperty("personal_num", personalUnread);
        return o;
    }

    /** HomeMessageBean for the home page: the system messages with the caller's read marks, the
     * unread count (system and personal) and the personal unread count (guests: none read). */
    private Object homeMessages(Req r) {
        int read = r.user == null ? 0 : readSystem.getOrDefault(r.user.id, 0), personalUnread = 0;
        JsonArray list = new JsonArray();
        for (int i = 0; i < system.size(); i++) {
            JsonObject m = system.get(i).deepCopy();
            m.addProperty("is_read", i < read ? 1 : 0);
            list.add(m);
        }
        if (r.user != null) for (JsonObject m : list(personal, r.user.id)) if (m.get("is_read").getAsInt() == 0) personalUnread++;
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("unread_num", String.valueOf(system.size() - read + personalUnread));
        o.addProperty("personal_num", String.valueOf(personalUnread));
        return o;
    }

    /** HaveAndNeedAvatarBean: whether the caller's profile has an avatar; no avatar is ever required here. */
    private Object hasAvatar(Req r) {
        JsonObject p = r.user == null ? null : profiles.get(r.user.id);
        JsonObject o = new JsonObject();
        o.addProperty("is_avatar", p != null && p.has("avatar") && !p.get("avatar").getAsString().isEmpty() ? "1" : "0");
        o.addProperty("is_force", "0");
        return o;
    }

    private Object feedback(Req r) throws Fail {
        if (r.get("content").trim().isEmpty()) throw new Fail("400", "请输入反馈内容");
        feedback.computeIfAbsent(r.need().id, k -> new ArrayList<>()).add(r.get("content"));
        return new JsonArray();
    }

    private static JsonObject qrCode() {
        JsonObject o = new JsonObject();
        o.addProperty("big_img", "");
        o.addProperty("small_img", "{host}/img?c=2e7d32&w=200&h=200");
        return o;
    }

    /** The account goes with all its sessions; its phone can register again as a new user. */
    private Object cancelAccount(Req r) throws Fail {
        Store.User u = r.need();
        if (!u.phone.equals(StartHandlers.phone(r.get("mob")))) throw new Fail("400", "手机号与当前账号不符");
        store.users.remove(u.id);
        store.byPhone.remove(u.phone);
        store.sessions.values().removeIf(x -> x == u);
        orders.remove(u.id);
        redeemed.remove(u.id);
        personal.remove(u.id);
        profiles.remove(u.id);
        return new JsonObject();
    }

    /** EditUserBean: the non-empty profile fields sent are kept for the user and answered back. */
    private Object editProfile(Req r) throws Fail {
        Store.User u = r.need();
        JsonObject p = profiles.computeIfAbsent(u.id, k -> new JsonObject());
        for (String f : PROFILE) if (!r.get(f).isEmpty()) p.addProperty(f, r.get(f));
        if (p.has("nickname")) u.nickname = p.get("nickname").getAsString();
        JsonObject o = p.deepCopy();
        o.addProperty("nickname", u.nickname);
        o.addProperty("big_user_id", u.id);
        return o;
    }

    /** An uploaded avatar image gets a new address. */
    private Object avatar(Req r) throws Fail {
        if (r.files.isEmpty()) throw new Fail("400", "请选择图片");
        return "{host}/img?c=4a6fa5&w=120&h=120&v=" + (++avatars);
    }
}
