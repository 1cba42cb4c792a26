// Stand-in backend endpoints (see BackendServer) of the "my" pages: orders (tabs, list by state,
// detail (a paid one with its goods' study rows), delete), redeem codes (history, redeem; the codes are Store.redeemCodes), system and personal messages with unread marks
// (and their summary on the home page),
// feedback, placing an unpaid order, work departments, collected experience posts, clearing a bank's answers, browsed goods, the teacher QR code, cancelling the account, the
// profile (its fields, the avatar upload and whether there is one), the users followed in the forum and an order's history, and the customer-service
// centre (question categories, questions and their pages, the pre- and after-sale contacts).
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
import java.util.List;
import java.util.Map;

class MyHandlers {

    /** Customer-service question categories: id, title, subtitle. */
    private static final String[][] CUSTOMER_CATEGORIES = {{"1", "账号问题", "登录、注销与资料"}, {"2", "题库使用", "刷题、错题与记录"},
            {"3", "订单与支付", "购买、兑换与退款"}};
    /** Customer-service questions: id, category id, is_hot, title, answer. */
    private static final String[][] CUSTOMER_PROBLEMS = {
            {"11", "1", "1", "如何修改昵称和头像？", "在「我」页面点头像进入个人资料，即可修改昵称和头像。"},
            {"12", "1", "0", "如何注销账号？", "在「设置」中选择「注销账号」，按提示验证手机号后即可注销。"},
            {"21", "2", "1", "如何清空做题记录？", "在「设置」中选择「清空做题记录」，确认后当前题库的作答记录将被清空。"},
            {"31", "3", "1", "兑换码如何使用？", "在「我」页面进入「兑换中心」，输入兑换码即可开通对应内容。"}};
    /** Customer-service contacts (CustomInfoItemBean): pre-sale or after-sale, id, type ("2": phone), title, number, hours. */
    private static final String[][] CUSTOMER_SERVICE = {{"pre", "1", "2", "售前咨询电话", "400-000-0001", "9:00-18:00"},
            {"after", "2", "2", "售后服务电话", "400-000-0002", "9:00-18:00"}};

    /** Work departments, each with its sub-departments. */
    private static final JsonArray DEPARTMENTS = com.google.gson.JsonParser.parseString("["
            + "{id:'1',name:'口腔内科',parentid:'0',child:[{id:'11',name:'牙体牙髓科',parentid:'1'},{id:'12',name:'牙周科',parentid:'1'}]},"
            + "{id:'2',name:'口腔外科',parentid:'0',child:[{id:'21',name:'颌面外科',parentid:'2'}]},"
            + "{id:'3',name:'口腔正畸科',parentid:'0',child:[]}]").getAsJsonArray();

    /** Exam-room experience posts: id, title, school. */
    private static final String[][] EXPERIENCES = {{"701", "口腔执医实践技能考场经验", "北京口腔医院考点"},
            {"702", "笔试两天的时间安排", "上海考点"}};

    private final Store store;
    private final TiKuOnlineHandlers online;
    /** The forum, whose follows the followed list shows (set when it is made). */
    ForumHandlers forum;
    private final Map<String, List<String>> collected = new HashMap<>();
    /** The users' orders (Store.orders). */
    private final Map<String, List<JsonObject>> orders;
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

    MyHandlers(BackendServer s, TiKuOnlineHandlers online) {
        store = s.store;
        this.online = online;
        orders = store.orders;
        system.add(message("1", "2", "欢迎使用口腔医师题库", "每日坚持刷题，考试更有把握。"));
        system.add(message("2", "2", "题库更新", "2024 年历年真题已更新。"));
        s.route("/pay/order/cate", Auth.USER, r -> orderTabs());
        s.route("/pay/order_list", Auth.USER, this::orderList);
        s.route("/pay/order_info", Auth.USER, this::orderInfo);
        s.route("/pay/del_order", Auth.USER, this::deleteOrder);
        s.route("/pay/add_order", Auth.USER, this::addOrder);
        s.route("/pay/pull_order", Auth.USER, this::pullOrder);
        s.route("/experience/coll", Auth.USER, this::collectExperience);
        s.route("/experience/experience_list", Auth.NONE, this::experiences);
        s.route("/index.php/Data/Data/getdepartment", Auth.NONE, r -> DEPARTMENTS);
        s.route("/pay/change/list", Auth.USER, r -> BackendServer.page(list(redeemed, r.need().id), r));
        s.route("/pay/change/code", Auth.USER, this::redeem);
        s.route("/message/sys_msg_list", Auth.NONE, this::systemMessages);
        s.route("/message/my_message", Auth.USER, r -> BackendServer.page(personal(r.need().id), r));
        s.route("/message/have_new_message", Auth.USER, this::unread);
        s.route("/message/home_sys_msg", Auth.NONE, this::homeMessages);
        s.route("/tiku/get_avatar", Auth.NONE, this::hasAvatar);
        s.route("/home/add_app_feedback", Auth.USER, this::feedback);
        s.route("/tiku/delete_answer", Auth.USER, this::deleteAnswers);
        s.route("/pay/get_browse_list", Auth.USER, r -> new JsonArray());
        s.route("/index.php/home/index/getQrCode", Auth.NONE, r -> qrCode());
        s.route("/user/cancel_account", Auth.USER, this::cancelAccount);
        s.route("/index.php/user/StartUp/onlineEdit", Auth.USER, this::editProfile);
        s.route("/index.php/Register/Index/avatar", Auth.NONE, this::avatar);
        s.route("/home/get_follow_list", Auth.USER, r -> BackendServer.page(forum.followedBy(r.need().id), r));
        s.route("/pay/order_history", Auth.USER, this::orderHistory);
        s.route("/home/get_customer_category", Auth.NONE, r -> customerCategories());
        s.route("/home/get_customer_problem", Auth.NONE, MyHandlers::customerProblems);
        s.route("/home/customer_problem", Auth.RAW, MyHandlers::customerProblemPage);
        s.route("/home/get_customer_service", Auth.NONE, r -> customerService());
    }

    /** The user's answers in the bank go, and with is_wrong "1" its wrong-question book (and its sheets' 错题) too. */
    private Object deleteAnswers(Req r) throws Fail {
        online.answers.remove(online.key(r));
        if ("1".equals(r.get("is_wrong"))) online.wrong.remove(online.key(r));
        if ("1".equals(r.get("is_wrong"))) online.sheetWrong.keySet().removeIf(k -> k.startsWith(r.user.id + "/" + r.get("app_id") + "/"));
        return new JsonObject();
    }

    private static JsonArray customerCategories() {
        JsonArray out = new JsonArray();
        for (String[] c : CUSTOMER_CATEGORIES) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", c[0]);
            o.addProperty("category_title", c[1]);
            o.addProperty("category_sub_title", c[2]);
            o.addProperty("category_is_exam", "0");
            out.add(o);
        }
        return out;
    }

    /** CustomIssueBean page: with is_hot "1" the hot questions of every category, else those of category_id. */
    private static Object customerProblems(Req r) {
        List<JsonObject> wanted = new ArrayList<>();
        for (String[] p : CUSTOMER_PROBLEMS) {
            if ("1".equals(r.get("is_hot")) ? !"1".equals(p[2]) : !p[1].equals(r.get("category_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("problem_id", p[0]);
            o.addProperty("problem_title", p[3]);
            o.addProperty("details_url", "{host}/home/customer_problem?problem_id=" + p[0]);
            wanted.add(o);
        }
        return BackendServer.page(wanted, r);
    }

    /** A question's page: its title and answer. */
    private static Object customerProblemPage(Req r) throws Fail {
        for (String[] p : CUSTOMER_PROBLEMS) {
            if (!p[0].equals(r.get("problem_id"))) continue;
            String html = "<html><body><h3>" + p[3] + "</h3><p>" + p[4] + "</p></body></html>";
            return new BackendServer.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        throw new Fail("404", "问题不存在");
    }

    /** CustomInfoBean: the pre-sale and after-sale contacts. */
    private static JsonObject customerService() {
        JsonObject out = new JsonObject();
        out.add("preSaleList", new JsonArray());
        out.add("afterSaleList", new JsonArray());
        for (String[] c : CUSTOMER_SERVICE) {
            JsonObject o = new JsonObject();
            o.addProperty("service_id", c[1]);
            o.addProperty("service_type", c[2]);
            o.addProperty("service_title", c[3]);
            o.addProperty("service_number", c[4]);
            o.addProperty("service_work_time", c[5]);
            o.addProperty("is_bubble", "0");
            out.getAsJsonArray("pre".equals(c[0]) ? "preSaleList" : "afterSaleList").add(o);
        }
        return out;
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
                    || o.get("pay_status").getAsString().equals(r.get("pay_status"))) wanted.add(left(o));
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
            if (o.get("orderid").getAsString().equals(r.get("orderid"))) return left(o);
        }
        throw new Fail("404", "订单不存在");
    }

    /** OrderDetailData with jump_list: a paid order's study rows (ShopHandlers.parts of its goods), none for an unpaid one. */
    private JsonObject orderInfo(Req r) throws Fail {
        JsonObject o = order(r).deepCopy();
        o.add("jump_list", "1".equals(o.get("pay_status").getAsString()) ? ShopHandlers.parts(o.get("goods_id").getAsString()) : new JsonArray());
        return o;
    }

    private Object deleteOrder(Req r) throws Fail {
        list(orders, r.need().id).remove(order(r));
        return new JsonArray();
    }

    /** A code the Store knows, unused, makes a paid order for its goods (a shop goods' id, or another goods' name),
     * paid by code (pay_type "10", the app's 兑换) and valid as its goods is, and answers the order id. */
    private Object redeem(Req r) throws Fail {
        Store.User u = r.need();
        String code = r.get("code").trim().toUpperCase();
        String goods = store.redeemCodes.get(code);
        if (goods == null) throw new Fail("400", "兑换码无效，请核对后重新输入");
        if (usedCodes.contains(code)) throw new Fail("400", "该兑换码已被使用");
        usedCodes.add(code);
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String id = "R" + (System.currentTimeMillis() / 1000) + (nextOrder++), goodsId = "9" + nextOrder;
        try {                                   // a shop goods' id: the order is of that goods
            goods = ShopHandlers.goods(goodsId = goods)[4];
        } catch (Fail notSold) {
            goodsId = "9" + nextOrder;
        }
        JsonObject o = newOrder(u, id, goodsId, goods, "0.00", "1", "10");
        o.addProperty("valid_time", ShopHandlers.validTime(goodsId));
        list(orders, u.id).add(0, o);
        JsonObject record = new JsonObject();
        record.addProperty("goods_name", goods);
        record.addProperty("ctime", now);
        record.addProperty("orderid", id);
        list(redeemed, u.id).add(0, record);
        list(personal, u.id).add(0, message(id, "2", "兑换成功", "已为你开通" + goods + "。"));
        return id;
    }

    /** AddOrderData: a placed order waits for payment (pay_status and o_status "0") for PAY_SECONDS;
     * a group buy's order (group_activity_id) joins that group once paid. */
    private Object addOrder(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("goods_id").isEmpty()) throw new Fail("400", "商品不存在");
        if (!PAY_WAYS.contains(r.get("pay_type"))) throw new Fail("400", "请选择支付类型");
        String id = "D" + (System.currentTimeMillis() / 1000) + (nextOrder++);
        JsonObject o = newOrder(u, id, r.get("goods_id"), r.get("goods_name"), r.get("order_amount"), "0", r.get("pay_type"));
        o.addProperty("fee", r.get("fee"));
        o.addProperty("goods_quantity", r.get("goods_quantity"));
        o.addProperty("is_group", r.get("group_activity_id").isEmpty() ? "0" : "1");
        o.addProperty("group_activity_id", r.get("group_activity_id"));
        o.addProperty("market_id", r.get("market_id"));
        o.addProperty("group_status", "0");
        o.addProperty("app_id", r.get("app_id"));
        o.addProperty("app_type", r.get("app_type"));
        o.addProperty("valid_time", r.get("valid_time"));
        list(orders, u.id).add(0, o);
        return payment(o);
    }

    /** The pay ways the app offers: Alipay, UnionPay, WeChat Pay. */
    private static final List<String> PAY_WAYS = java.util.Arrays.asList("2", "3", "4");
    /** How long a placed order may wait for payment. */
    private static final long PAY_SECONDS = 900;

    /** The order with the seconds it has left to be paid as of now. */
    private static JsonObject left(JsonObject o) {
        if ("0".equals(o.get("pay_status").getAsString())) o.addProperty("pay_down_time", String.valueOf(payLeft(o)));
        return o;
    }

    /** Seconds the unpaid order has left to be paid (0 once it is too late). */
    private static long payLeft(JsonObject o) {
        return Math.max(0, o.get("pay_deadline").getAsLong() - System.currentTimeMillis() / 1000);
    }

    /** /pay/pull_order: an unpaid order, still in time, is paid again, in the pay way now chosen
     * (pay_type "" keeps its own); answered as add_order answers. */
    private Object pullOrder(Req r) throws Fail {
        JsonObject o = order(r);
        if (!"0".equals(o.get("pay_status").getAsString())) throw new Fail("400", "订单已支付");
        if (payLeft(o) == 0) throw new Fail("400", "订单已超时，请重新下单");
        if (!r.get("pay_type").isEmpty()) {
            if (!PAY_WAYS.contains(r.get("pay_type"))) throw new Fail("400", "请选择支付类型");
            o.addProperty("pay_type", r.get("pay_type"));
        }
        return payment(o);
    }

    /** AddOrderData of an unpaid order: its amount, the seconds left, and rsa_sign in the form its pay
     * way reads (a JSON text): Alipay {sign: the order string}, UnionPay {sign: the transaction
     * number}, WeChat Pay the request's fields themselves. The order's own rsa_sign (order_info)
     * holds {sign: ...} for every way, WeChat Pay's fields then as a JSON text. */
    private JsonObject payment(JsonObject o) {
        String id = o.get("orderid").getAsString(), way = o.get("pay_type").getAsString();
        long now = System.currentTimeMillis() / 1000;
        String sign;
        if ("2".equals(way)) {
            String biz = "{\"out_trade_no\":\"" + id + "\",\"total_amount\":\"" + o.get("order_amount").getAsString()
                    + "\",\"subject\":\"" + o.get("goods_name").getAsString() + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
            String params = "app_id=" + MERCHANT + "&biz_content=" + java.net.URLEncoder.encode(biz, java.nio.charset.StandardCharsets.UTF_8)
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp=" + now + "&version=1.0";
            sign = params + "&sign=" + BackendServer.md5(params + MERCHANT);
        } else if ("3".equals(way)) {
            sign = String.format("%021d", Long.parseLong(id.replaceAll("\\D", "")));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appId", "");
            wx.addProperty("partnerId", MERCHANT);
            wx.addProperty("prepayId", "wx" + BackendServer.md5(id + now).substring(0, 24));
            wx.addProperty("package", "Sign=WXPay");
            wx.addProperty("nonceStr", BackendServer.md5(id + System.nanoTime()).substring(0, 16));
            wx.addProperty("timeStamp", String.valueOf(now));
            sign = wx.toString();
        }
        JsonObject stored = new JsonObject();
        stored.addProperty("sign", sign);
        o.add("rsa_sign", stored);
        o.addProperty("pay_down_time", String.valueOf(payLeft(o)));
        JsonObject a = new JsonObject();
        for (String f : new String[]{"orderid", "goods_id", "pay_type", "app_id", "app_type", "order_amount", "pay_down_time", "ctime"}) a.add(f, o.get(f));
        a.addProperty("courseType", "");
        a.addProperty("agreement", "");
        a.addProperty("rsa_sign", "4".equals(way) ? sign : stored.toString());
        return a;
    }

    /** The merchant account the stand-in's payment requests name. */
    private static final String MERCHANT = "2088000000000000";

    private static JsonObject newOrder(Store.User u, String id, String goodsId, String name, String amount, String paid, String payType) {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        JsonObject o = new JsonObject();
        o.addProperty("orderid", id);
        o.addProperty("goods_id", goodsId);
        o.addProperty("goods_name", name);
        o.addProperty("thumb_img", "{host}/img?c=90a4ae&w=200&h=150");   // the goods' picture, as the shop's lists show it
        o.addProperty("img_url", o.get("thumb_img").getAsString());          // the same, as 我的订单's rows load it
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
        o.addProperty("pay_deadline", System.currentTimeMillis() / 1000 + ("0".equals(paid) ? PAY_SECONDS : 0));
        o.addProperty("pay_down_time", "0".equals(paid) ? String.valueOf(PAY_SECONDS) : "0");
        o.add("rsa_sign", new JsonObject());
        o.addProperty("is_group", "0");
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

    /** The user's personal messages: the forum's (replies and comments to what the user wrote), then the others. */
    private List<JsonObject> personal(String userId) {
        List<JsonObject> all = new ArrayList<>(forum.messagesOf(userId));
        all.addAll(list(personal, userId));
        return all;
    }

    private Object unread(Req r) throws Fail {
        Store.User u = r.need();
        int personalUnread = 0;
        for (JsonObject m : personal(u.id)) if (m.get("is_read").getAsInt() == 0) personalUnread++;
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
        if (r.user != null) for (JsonObject m : personal(r.user.id)) if (m.get("is_read").getAsInt() == 0) personalUnread++;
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
