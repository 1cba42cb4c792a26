// Stand-in backend endpoints (see BackendServer) of the shop: the product lines a user's banks open
// in the shop (appCateList), one line's goods grouped by category (marketCateGoods), a goods'
// detail with its specs and the page its share sends, whether the user bought it (holds a paid order of it: only a redeemed code makes one) and then what it
// opens to study (parts: a row each, linked to where it is studied), its group buys
// (those others opened that are still open are listed; each can be looked up, and a group-buy
// campaign), the user's delivery addresses (list, add or edit, delete, choose the default) with the
// area tree, an order's freight, the user's coupons, goods reviews with their labels (and a paid order's review
// posted with its pictures (ForumHandlers' upload keeps them), marking the order reviewed), and a sheet's
// rank chart (from the answers the users sent, as TiKuSheetHandlers ranks them).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ShopHandlers {

    /** Product lines: id, app_type, name, app_id. */
    private static final String[][] LINES = {
            {"1", "zhuanshuo", "口腔执医", "westernmd_1011"},
            {"2", "kqzl", "口腔助理", "westernmd_1012"},
    };

    /** Goods: goods_id, app_id, cate_id, cate_name, name, price, is_groupon, groupon_price, courseType ("0" sent by
     * post, "1" a course, "2" opened in the app: a locked man-machine paper, TiKuOnlineHandlers MACHINE, or a paid forum column), and for a
     * course the course (CourseHandlers) it sells, which is then its cate_id. */
    private static final String[][] GOODS = {
            {"501", "westernmd_1011", "11", "图书教材", "口腔执医通关教材", "128.00", "0", "", "0", ""},
            {"502", "westernmd_1011", "11", "图书教材", "口腔执医历年真题解析", "68.00", "1", "49.00", "0", ""},
            {"503", "westernmd_1011", "12", "视频课程", "口腔执医精讲班", "399.00", "0", "", "1", "102"},
            {"504", "westernmd_1012", "21", "图书教材", "口腔助理通关教材", "98.00", "0", "", "0", ""},
            {"505", "westernmd_1011", "13", "模考试卷", "口腔执医人机对话模拟卷", "29.00", "0", "", "2", ""},
            {"506", "westernmd_1011", "13", "模考试卷", "口腔执医模考套卷", "59.00", "0", "", "0", ""},
            {"507", "westernmd_1011", "14", "论坛专栏", "口腔执医资料分享专栏", "19.00", "0", "", "2", ""},
            {"508", "westernmd_1012", "22", "论坛专栏", "口腔助理资料分享专栏", "19.00", "0", "", "2", ""},
    };

    /** Options of a goods sold in versions (service_type "3": two levels, cate_label_str names them): goods_id,
     * version, option, its price; the goods' price is their range. */
    private static final String[][] OPTIONS = {
            {"504", "2024版", "单册", "78.00"},
            {"504", "2024版", "套装（含习题册）", "118.00"},
            {"504", "2025版", "单册", "98.00"},
            {"504", "2025版", "套装（含习题册）", "138.00"},
    };

    /** Area tree: province, its cities, each city's districts (id, name). */
    private static final String[][][] AREAS = {
            {{"110000", "北京市"}, {"110100", "北京市"}, {"110101", "东城区"}, {"110105", "朝阳区"}},
            {{"310000", "上海市"}, {"310100", "上海市"}, {"310104", "徐汇区"}, {"310115", "浦东新区"}},
    };

    private static final String[] ADDRESS_FIELDS = {"addr_name", "addr_mobile", "addr_province", "province_id",
            "addr_city", "city_id", "addr_region", "region_id", "addr_detail", "addr_code"};
    private final Map<String, List<JsonObject>> addresses = new HashMap<>();
    private int nextAddress = 1;
    /** Reviews users posted, newest first, as COMMENTS' rows followed by their pictures' addresses and the time. */
    private final List<String[]> reviews = new ArrayList<>();

    private final TiKuSheetHandlers sheets;
    private final Store store;

    ShopHandlers(BackendServer s, TiKuSheetHandlers sheets) {
        this.sheets = sheets;
        this.store = s.store;
        s.route("/pay/appCateList", Auth.NONE, this::lines);
        s.route("/pay/marketCateGoods", Auth.NONE, this::cateGoods);
        s.route("/pay/market_goods_info", Auth.NONE, this::goodsDetail);
        s.route("/pay/goods_page", Auth.RAW, r -> {                     // a goods' page, which its share sends
            String[] g = goods(r.get("goods_id"));
            return new BackendServer.Raw("text/html; charset=utf-8", ("<html><body><h3>" + g[4] + "</h3><p>¥" + g[5] + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
        s.route("/pay/is_buy", Auth.USER, this::bought);
        s.route("/pay/jump_text", Auth.NONE, r -> store.paid(r.user, r.get("goods_id")) ? parts(r.get("goods_id")) : new JsonArray());
        s.route("/pay/get_market_group", Auth.NONE, r -> new JsonArray());
        s.route("/pay/get_market_group_list", Auth.NONE, ShopHandlers::groups);
        s.route("/pay/get_group_info", Auth.NONE, ShopHandlers::groupInfo);
        s.route("/pay/get_market_info", Auth.NONE, ShopHandlers::marketInfo);
        s.route("/pay/addr_list", Auth.USER, r -> addressList(r));
        s.route("/pay/addr_default", Auth.USER, this::defaultAddress);
        s.route("/pay/edit_addr", Auth.USER, this::editAddress);
        s.route("/pay/del_addr", Auth.USER, this::deleteAddress);
        s.route("/pay/edit_addr_default", Auth.USER, this::setDefault);
        s.route("/index.php/Data/Data/get_citydata", Auth.NONE, r -> areas());
        s.route("/pay/delivery_price", Auth.USER, this::deliveryPrice);
        s.route("/index.php/goods/Coupon/coupons", Auth.USER, ShopHandlers::coupons);
        s.route("/index.php/goods/GoodsComment/new_list", Auth.NONE, this::comments);
        s.route("/index.php/goods/GoodsComment/post", Auth.USER, this::postReview);
        s.route("/pay/get_goods_label", Auth.NONE, r -> labels(r.get("goods_id")));
        s.route("/tiku/exam/rank_chart", Auth.USER, this::rankChart);
    }

    /** NewRandBean of a sheet: how many users answered it, the top score, the caller's score (0 when
     * it has answered none), and the caller's place nationally (none when not ranked), and among
     * those of the hospital and of the major it chose for the exams (/tiku/exam/add_school; none
     * chosen: id "0"). */
    private JsonObject rankChart(Req r) throws Fail {
        Store.User me = r.need();
        if (r.get("sheet_id").isEmpty()) throw new Fail("400", "缺少试卷");
        List<JsonObject> ranked = sheets.ranking(r);
        String my = "0", high = ranked.isEmpty() ? "0" : ranked.get(0).get("score").getAsString();
        for (JsonObject e : ranked) if (e.get("user_id").getAsString().equals(me.id)) my = e.get("score").getAsString();
        String[] chosen = sheets.examSchools.get(me.id);
        JsonObject o = new JsonObject();
        o.addProperty("sheet_id", r.get("sheet_id"));
        o.addProperty("total", String.valueOf(ranked.size()));
        o.addProperty("high_score", high);
        o.addProperty("my_score", my);
        o.addProperty("school_name", chosen == null ? "" : FuShiHandlers.schoolName(chosen[0]));
        o.addProperty("fs_service_id", "");
        JsonArray list = new JsonArray();
        String[][] rows = {{"1", "全国排名", "全国"},
                {chosen == null ? "0" : chosen[1], "医院排名", chosen == null ? "" : FuShiHandlers.hospitalName(chosen[0], chosen[1])},
                {chosen == null || chosen[2].isEmpty() ? "0" : chosen[2], "专业排名", chosen == null ? "" : FuShiHandlers.majorName(chosen[0], chosen[2])}};
        for (int k = 0; k < rows.length; k++) {
            String[] row = rows[k];
            // the users ranked nationally, or those who chose this hospital or major too
            int among = 0;
            String place = "";
            for (JsonObject e : ranked) {
                String[] theirs = sheets.examSchools.get(e.get("user_id").getAsString());
                if (k > 0 && (theirs == null || !theirs[k].equals(row[0]))) continue;
                among++;
                if (e.get("user_id").getAsString().equals(me.id)) place = String.valueOf(among);
            }
            JsonObject i = new JsonObject();
            i.addProperty("id", row[0]);
            i.addProperty("title", row[1]);
            i.addProperty("name", row[2]);
            i.addProperty("score", my);
            i.addProperty("ranking", "0".equals(row[0]) ? "" : place);
            i.addProperty("total", "0".equals(row[0]) ? "" : String.valueOf(among));
            list.add(i);
        }
        o.add("list", list);
        return o;
    }

    /** Coupons every user holds: id, title, order amount from which it applies (full), amount off (less). */
    private static final String[][] COUPONS = {{"c1", "满100减10", "100", "10"}, {"c2", "满300减30", "300", "30"}};

    /** Reviews: goods_id, nickname, grade (best/common/worst), content, image count, label. */
    private static final String[][] COMMENTS = {
            {"501", "张医生", "best", "教材内容全面，重点清楚", "1", "内容全面"},
            {"501", "李同学", "best", "印刷清晰，发货很快", "0", "发货快"},
            {"501", "王同学", "common", "题目解析略少", "0", "内容全面"},
            {"503", "赵同学", "worst", "课程更新有点慢", "0", ""},
    };

    /** DeliveryPriceBean: each delivery address is one parcel at 8.00, whatever it holds. */
    private Object deliveryPrice(Req r) throws Fail {
        JsonArray to = com.google.gson.JsonParser.parseString(r.get("address").isEmpty() ? "[]" : r.get("address")).getAsJsonArray();
        for (com.google.gson.JsonElement a : to) {
            r.params.put("addr_id", a.getAsJsonObject().get("addr_id").getAsString());
            find(r);
        }
        JsonObject o = new JsonObject();
        o.addProperty("fee", String.format("%.2f", 8.0 * to.size()));
        return o;
    }

    /** Type "0": the coupons an order of amount can use (amount at least full); "1": the others.
     * Without an amount (the my-coupons page) type "0" is all of the user's coupons. */
    private static JsonArray coupons(Req r) throws Fail {
        r.need();
        double amount = Double.MAX_VALUE;
        if (!r.get("amount").isEmpty()) try { amount = Double.parseDouble(r.get("amount")); } catch (NumberFormatException e) { throw new Fail("400", "金额错误"); }
        JsonArray list = new JsonArray();
        for (String[] c : COUPONS) {
            if ((amount >= Double.parseDouble(c[2])) != "0".equals(r.get("type"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c[0]);
            o.addProperty("title", c[1]);
            o.addProperty("full", c[2]);
            o.addProperty("less", c[3]);
            list.add(o);
        }
        return list;
    }

    /** The goods' reviews: the users' (newest first), then COMMENTS'. */
    private List<String[]> commentsOf(String goodsId) {
        List<String[]> list = new ArrayList<>();
        for (String[] c : reviews) if (c[0].equals(goodsId)) list.add(c);
        for (String[] c : COMMENTS) if (c[0].equals(goodsId)) list.add(c);
        return list;
    }

    /** A review of the user's paid, not yet reviewed order order_id of goods_id: star 1 to 5 (4, 5 best; 3 common; else
     * worst), text or pictures (img, addresses joined by commas); the order is reviewed (is_evaluate "1") from now on. */
    private Object postReview(Req r) throws Fail {
        Store.User u = r.need();
        JsonObject order = null;
        for (JsonObject o : store.orders.getOrDefault(u.id, new ArrayList<>())) if (o.get("orderid").getAsString().equals(r.get("order_id"))) order = o;
        if (order == null || !order.get("goods_id").getAsString().equals(r.get("goods_id"))) throw new Fail("404", "订单不存在");
        if (!"1".equals(order.get("pay_status").getAsString())) throw new Fail("400", "订单未支付");
        if ("1".equals(order.get("is_evaluate").getAsString())) throw new Fail("400", "该订单已评价");
        if (r.get("content").trim().isEmpty() && r.get("img").isEmpty()) throw new Fail("400", "请输入评论内容或添加商品图片");
        int star = r.num("star", 0);
        if (star < 1 || star > 5) throw new Fail("400", "请选择评分");
        String[] imgs = r.get("img").isEmpty() ? new String[0] : r.get("img").split(",");
        reviews.add(0, new String[]{r.get("goods_id"), r.get("nickname").isEmpty() ? u.nickname : r.get("nickname"),
                star >= 4 ? "best" : star == 3 ? "common" : "worst", r.get("content").trim(), String.valueOf(imgs.length), "",
                r.get("img"), new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())});
        order.addProperty("is_evaluate", "1");
        return new JsonArray();
    }

    private static JsonObject comment(Req r, String[] c) {
        JsonObject o = new JsonObject();
        o.addProperty("avatar", r.base + "/img?c=b0bec5&w=80&h=80");
        o.addProperty("nickname", c[1]);
        o.addProperty("content", c[3]);
        o.addProperty("ctime", c.length > 7 ? c[7] : "2024-05-01");
        o.addProperty("content_reply", "");
        o.addProperty("ctime_reply", "");
        JsonArray img = new JsonArray();
        for (int i = 0; i < Integer.parseInt(c[4]); i++) img.add(c.length > 6 ? c[6].split(",")[i] : r.base + "/img?c=90a4ae&w=300&h=300");
        o.add("img", img);
        o.addProperty("isShowContentType", 0);
        return o;
    }

    /** GoodsAppraiseNewData: one page of a goods' reviews of the asked grade ("" all, "img" with pictures) and the counts of each. */
    private JsonObject comments(Req r) {
        List<String[]> all = commentsOf(r.get("goods_id"));
        List<JsonObject> wanted = new ArrayList<>();
        int[] n = new int[4];
        for (String[] c : all) {
            n[Arrays.asList("best", "common", "worst").indexOf(c[2])]++;
            if (!"0".equals(c[4])) n[3]++;
            String t = r.get("type");
            if (t.isEmpty() || t.equals(c[2]) || ("img".equals(t) && !"0".equals(c[4]))) wanted.add(comment(r, c));
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        BackendServer.page(wanted, r).forEach(list::add);
        o.add("list", list);
        o.addProperty("count", String.valueOf(all.size()));
        o.addProperty("best", String.valueOf(n[0]));
        o.addProperty("common", String.valueOf(n[1]));
        o.addProperty("worst", String.valueOf(n[2]));
        o.addProperty("img_count", String.valueOf(n[3]));
        return o;
    }

    private JsonArray labels(String goodsId) {
        JsonArray list = new JsonArray();
        for (String[] c : commentsOf(goodsId)) if (!c[5].isEmpty() && !list.contains(new com.google.gson.JsonPrimitive(c[5]))) list.add(c[5]);
        return list;
    }

    /** The goods that sells the course (CourseHandlers) course_id; "" for a course not sold (a free one). */
    static String goodsOfCourse(String courseId) {
        for (String[] g : GOODS) if (g[9].equals(courseId)) return g[0];
        return "";
    }

    static String[] goods(String id) throws Fail {
        for (String[] g : GOODS) if (g[0].equals(id)) return g;
        throw new Fail("404", "商品不存在");
    }

    /** GoodsDetailData of a single goods (service_type "1"): one spec (property id "p" + goods id) at the goods' price, or
     * of a goods with OPTIONS (service_type "3"): each version with its options, each its own spec at its price; how
     * long it stays valid, and its reviews. */
    private JsonObject goodsDetail(Req r) throws Fail {
        String[] g = goods(r.get("goods_id"));
        JsonObject o = goods(r, g);
        JsonArray specs = new JsonArray();
        for (String[] v : OPTIONS) {
            if (!v[0].equals(g[0])) continue;
            if (specs.size() == 0 || !specs.get(specs.size() - 1).getAsJsonObject().get("name").getAsString().equals(v[1])) {
                JsonObject version = new JsonObject();
                version.addProperty("id", "v" + (specs.size() + 1));
                version.addProperty("name", v[1]);
                version.addProperty("recommend_words", "");
                version.add("two_list", new JsonArray());
                specs.add(version);
            }
            JsonArray options = specs.get(specs.size() - 1).getAsJsonObject().getAsJsonArray("two_list");
            options.add(spec(g, "p" + g[0] + "-" + specs.size() + "-" + (options.size() + 1), v[2], v[3]));
        }
        boolean levels = specs.size() > 0;
        if (!levels) specs.add(spec(g, "p" + g[0], g[4], g[5]));
        o.add("one_list", specs);
        for (String f : new String[]{"cate_label_str", "discount_range", "service_type", "goods_desc", "is_buy", "comment_count", "comment_praise_rate", "activity_status", "market_id", "group_activity_id", "end_time"}) o.addProperty(f, "");
        o.addProperty("is_buy", store.paid(r.user, g[0]) ? "1" : "0");
        o.addProperty("service_type", levels ? "3" : "1");
        if (levels) o.addProperty("cate_label_str", "版本,规格");
        o.addProperty("goods_h5_url", r.base + "/pay/goods_page?goods_id=" + g[0]);   // the page its share (分享) sends
        o.addProperty("valid_time", validTime(g[0]));
        o.addProperty("valid_date", "1".equals(g[8]) ? "365" : "");
        o.addProperty("market_id", "1".equals(g[6]) ? "m" + g[0] : "");
        if ("1".equals(g[6])) o.addProperty("end_time", String.valueOf(System.currentTimeMillis() / 1000 + 7 * 86400));
        List<String[]> reviews = commentsOf(g[0]);
        int best = 0;
        JsonArray preview = new JsonArray();
        for (String[] c : reviews) { if ("best".equals(c[2])) best++; preview.add(comment(r, c)); }
        o.addProperty("comment_count", String.valueOf(reviews.size()));
        o.addProperty("comment_praise_rate", reviews.isEmpty() ? "" : "好评率" + (100 * best / reviews.size()) + "%");
        o.add("comment_label", labels(g[0]));
        o.add("comment_list", preview);
        o.addProperty("groupon_person_num", "1".equals(g[6]) ? "2" : "");
        o.add("grounp_rule", new JsonArray());
        o.add("video", new JsonArray());
        JsonArray img = new JsonArray();
        JsonObject banner = new JsonObject();
        banner.addProperty("type", "3");
        banner.addProperty("url", r.base + "/img?c=90a4ae&w=750&h=560");
        banner.addProperty("video_img_url", "");
        img.add(banner);
        o.add("img", img);
        o.add("content_img_url", new JsonArray());
        o.add("recommend_list", new JsonArray());
        return o;
    }

    /** How long goods goodsId stays valid once bought (a course is open for a year); "" for no goods of the shop. */
    static String validTime(String goodsId) {
        for (String[] g : GOODS) if (g[0].equals(goodsId)) return "1".equals(g[8]) ? "购买后365天" : "长期有效";
        return "";
    }

    /** ItemShopPropertyBean rows (ShopBuyListAdapter), one per part that goods goodsId opens, each with the app's link
     * (ADJumpUtils.jumpActivityNew) to where it is studied: a book's page (BookHandlers CHAPTERS), a set's mock-exam group
     * (TiKuOnlineHandlers GROUPS), the course's lessons, the man-machine papers' exam room (TiKuOnlineHandlers MACHINE),
     * a paid forum column's forum (ForumHandlers PAID). */
    static JsonArray parts(String goodsId) throws Fail {
        JsonArray rows = new JsonArray();
        for (String[][] c : BookHandlers.CHAPTERS) if (c[0][5].equals(goodsId)) part(rows, c[0][2], "go_study", "/online/BookDetailsActivity&book_id=" + c[0][1]);
        for (String[][] g : TiKuOnlineHandlers.GROUPS) if (g[0][2].equals(goodsId)) part(rows, g[0][1], "go_study", "/online/MockaoGroupActivity&category_id=" + g[0][0]);
        for (String[] m : TiKuOnlineHandlers.MACHINE) if (m[5].equals(goodsId)) part(rows, m[1], "go_study", "/online/MMTypeOneActivity&title=" + m[1]);
        for (String[] g : GOODS) {
            if (!g[0].equals(goodsId)) continue;
            if (!g[9].isEmpty()) part(rows, CourseHandlers.course(g[9])[1], "go_vod", "/course/CourseVideoListActivity&id=" + g[9] + "&is_chapter=0&service_id=" + g[0] + "&cate_name=" + CourseHandlers.course(g[9])[1]);
            // a paid column: no screen shows one column, the forum's tab (HomePageFragment) of the goods' line opens
            for (String[] l : LINES) for (String[] p : ForumHandlers.PAID) if (l[3].equals(g[1]) && p[2].equals(goodsId)) part(rows, g[4], "go_into", "Event?event_code=jump_forum_tab&app_type=" + l[1] + "&cate_id=" + p[1]);
        }
        return rows;
    }

    /** A study row: title, type, status "1" (open), and_url a Router link to class (or an Event link); one row a link. */
    private static void part(JsonArray rows, String title, String type, String link) {
        String url = "lorlezo://" + (link.startsWith("Event?") ? link : "Router?class_name=" + link) + "&is_login=1";
        for (com.google.gson.JsonElement e : rows) if (e.getAsJsonObject().get("and_url").getAsString().equals(url)) return;
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("type", type);
        o.addProperty("status", "1");
        o.addProperty("and_url", url);
        rows.add(o);
    }

    /** GoodsOneItemData: a spec of goods g, its property id, name and price. */
    private static JsonObject spec(String[] g, String id, String name, String price) {
        JsonObject spec = new JsonObject();
        for (String f : new String[]{"count_alert", "img", "bg_img", "label_img", "coupon_tpl_id", "coupon_title", "coupon_full", "coupon_less", "recommend_words", "valid_time", "valid_date"}) spec.addProperty(f, "");
        spec.addProperty("property_id", id);
        spec.addProperty("property_name", name);
        spec.addProperty("price", price);
        spec.addProperty("price_discount", price);
        spec.addProperty("group_price", g[7]);
        spec.addProperty("discount", "0");
        spec.addProperty("count", "99");
        spec.addProperty("is_count", "1");
        spec.addProperty("is_all", "0");
        spec.addProperty("is_address", "0".equals(g[8]) ? "1" : "0");
        spec.addProperty("is_delivery_price", "0".equals(g[8]) ? "1" : "0");
        spec.addProperty("type", "0".equals(g[8]) ? "1" : "2");
        spec.addProperty("weight", "0.5");
        return spec;
    }

    /** ShopAlreadyButData: is_buy "1" when the user holds a paid order of goods_id (payments never complete here; a
     * redeemed code makes one), and then learn_more "1" when it has parts to study (parts). */
    private JsonObject bought(Req r) throws Fail {
        boolean paid = store.paid(r.need(), r.get("goods_id"));
        JsonObject o = new JsonObject();
        o.addProperty("is_buy", paid ? "1" : "0");
        o.addProperty("goods_message", "");
        o.addProperty("learn_more", paid && parts(r.get("goods_id")).size() > 0 ? "1" : "");
        return o;
    }

    /** Group buys other users opened: group_activity_id, goods_id, persons needed, hours left
     * (negative: ended), the members' nicknames (the first opened it). */
    private static final String[][] GROUPS = {
            {"g1", "502", "3", "20", "小李,小张"},
            {"g2", "502", "2", "-1", "小王"},
    };

    /** GroupMemberBeanWrapper: the goods' groups still open (neither full nor ended), each by the
     * one who opened it, and how many people are in them. */
    private static JsonObject groups(Req r) throws Fail {
        JsonArray list = new JsonArray();
        int people = 0;
        long now = System.currentTimeMillis() / 1000;
        for (String[] g : GROUPS) {
            String[] members = g[4].split(",");
            int need = Integer.parseInt(g[2]), hours = Integer.parseInt(g[3]);
            if (!g[1].equals(r.get("goods_id")) || members.length >= need || hours <= 0) continue;
            people += members.length;
            JsonObject m = new JsonObject();
            m.addProperty("id", g[0]);
            m.addProperty("goods_id", g[1]);
            m.addProperty("property_id", "p" + g[1]);
            m.addProperty("nickname", members[0]);
            m.addProperty("avatar", r.base + "/img?c=90a4ae&w=80&h=80");
            m.addProperty("person_num", g[2]);
            m.addProperty("partake_num", String.valueOf(members.length));
            m.addProperty("diff_num", String.valueOf(need - members.length));
            m.addProperty("group_status", "1");
            m.addProperty("buy_end_time", String.valueOf(now + hours * 3600L));
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("person_num", String.valueOf(people));
        o.add("list", list);
        return o;
    }

    /** GroupInfoBean: needed and missing persons, its end (epoch seconds, end_num) and members;
     * succ_status "2" when full, "3" when it ended short, else "1" (open). */
    private static JsonObject groupInfo(Req r) throws Fail {
        for (String[] g : GROUPS) {
            if (!g[0].equals(r.get("group_activity_id")) || !g[1].equals(r.get("goods_id"))) continue;
            String[] members = g[4].split(",");
            int need = Integer.parseInt(g[2]), left = Integer.parseInt(g[3]) * 3600;
            JsonObject o = new JsonObject();
            o.addProperty("id", g[0]);
            o.addProperty("goods_id", g[1]);
            o.addProperty("person_num", g[2]);
            o.addProperty("partake_num", String.valueOf(members.length));
            o.addProperty("diff_num", String.valueOf(Math.max(0, need - members.length)));
            long now = System.currentTimeMillis() / 1000;
            o.addProperty("end_num", String.valueOf(now + left));
            o.addProperty("service_time", String.valueOf(now));
            o.addProperty("explain_url", r.base + "/group_rule");
            o.addProperty("share_url", r.base + "/group?id=" + g[0]);
            o.addProperty("succ_status", members.length >= need ? "2" : left <= 0 ? "3" : "1");
            JsonArray users = new JsonArray();
            for (int i = 0; i < members.length; i++) {
                JsonObject m = new JsonObject();
                m.addProperty("avatar", r.base + "/img?c=90a4ae&w=80&h=80");
                m.addProperty("is_chief", i == 0 ? "1" : "0");
                m.addProperty("nickname", members[i]);
                m.addProperty("succ_time", "");
                m.addProperty("user_id", "9000" + (i + 1));
                m.addProperty("app_id", goods(g[1])[1]);
                m.addProperty("orderid", "");
                users.add(m);
            }
            o.add("group_user", users);
            return o;
        }
        throw new Fail("404", "拼团不存在");
    }

    /** MarketInfoBean: a group-buy goods' campaign ("m" + goods id) runs for a week from now. */
    private static JsonObject marketInfo(Req r) throws Fail {
        String[] g = goods(r.get("goods_id"));
        if (!"1".equals(g[6]) || !("m" + g[0]).equals(r.get("market_id"))) throw new Fail("404", "活动不存在");
        long now = System.currentTimeMillis() / 1000;
        JsonObject o = new JsonObject();
        o.addProperty("end_time", String.valueOf(now + 7 * 86400));
        o.addProperty("server_time", String.valueOf(now));
        return o;
    }

    private List<JsonObject> mine(Req r) throws Fail {
        return addresses.computeIfAbsent(r.need().id, k -> new ArrayList<>());
    }

    private JsonArray addressList(Req r) throws Fail {
        JsonArray list = new JsonArray();
        for (JsonObject a : mine(r)) list.add(a.deepCopy());
        return list;
    }

    private Object defaultAddress(Req r) throws Fail {
        for (JsonObject a : mine(r)) if ("1".equals(a.get("is_default").getAsString())) return a.deepCopy();
        throw new Fail("404", "暂无默认地址");
    }

    private JsonObject find(Req r) throws Fail {
        for (JsonObject a : mine(r)) if (a.get("addr_id").getAsString().equals(r.get("addr_id"))) return a;
        throw new Fail("404", "地址不存在");
    }

    /** A new address when addr_id is empty or "0", else an edit; the user's first address is the default. */
    private Object editAddress(Req r) throws Fail {
        if (r.get("addr_name").trim().isEmpty()) throw new Fail("400", "请输入收货人");
        if (!r.get("addr_mobile").matches("1\\d{10}")) throw new Fail("400", "请输入正确的手机号码");
        if (r.get("region_id").isEmpty() || r.get("addr_detail").trim().isEmpty()) throw new Fail("400", "请填写完整地址");
        List<JsonObject> mine = mine(r);
        boolean isNew = r.get("addr_id").isEmpty() || "0".equals(r.get("addr_id"));
        JsonObject a = isNew ? new JsonObject() : find(r);
        if (isNew) {
            a.addProperty("addr_id", String.valueOf(nextAddress++));
            a.addProperty("is_default", mine.isEmpty() ? "1" : "0");
            a.addProperty("buy_num", 0);
            mine.add(a);
        }
        for (String f : ADDRESS_FIELDS) a.addProperty(f, r.get(f));
        if ("1".equals(r.get("default"))) makeDefault(mine, a);
        return a.get("addr_id").getAsString();
    }

    /** Deleting the default address passes the default on to the first one left. */
    private Object deleteAddress(Req r) throws Fail {
        List<JsonObject> mine = mine(r);
        JsonObject a = find(r);
        mine.remove(a);
        if ("1".equals(a.get("is_default").getAsString()) && !mine.isEmpty()) makeDefault(mine, mine.get(0));
        return new JsonArray();
    }

    private Object setDefault(Req r) throws Fail {
        makeDefault(mine(r), find(r));
        return new JsonArray();
    }

    private static void makeDefault(List<JsonObject> mine, JsonObject chosen) {
        for (JsonObject a : mine) a.addProperty("is_default", a == chosen ? "1" : "0");
    }

    private static JsonArray areas() {
        JsonArray provinces = new JsonArray();
        for (String[][] p : AREAS) {
            JsonObject province = area(p[0], "0", "1");
            JsonObject city = area(p[1], p[0][0], "2");
            for (int i = 2; i < p.length; i++) city.getAsJsonArray("county").add(area(p[i], p[1][0], "3"));
            province.getAsJsonArray("child").add(city);
            provinces.add(province);
        }
        return provinces;
    }

    private static JsonObject area(String[] idName, String parent, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", idName[0]);
        o.addProperty("name", idName[1]);
        o.addProperty("parentid", parent);
        o.addProperty("type", type);
        o.add("child", new JsonArray());
        o.add("county", new JsonArray());
        return o;
    }

    /** The lines whose app_type is among apptypes (comma separated); when it is empty, those of the
     * signed-in user's banks, and all lines for one who has none. */
    private JsonArray lines(Req r) {
        List<String> wanted = Arrays.asList(r.get("apptypes").split(","));
        boolean mine = r.get("apptypes").isEmpty() && r.user != null && !r.user.banks.isEmpty();
        JsonArray list = new JsonArray();
        for (String[] l : LINES) {
            if (mine ? !r.user.banks.contains(l[3]) : !r.get("apptypes").isEmpty() && !wanted.contains(l[1])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", l[0]);
            o.addProperty("app_type", l[1]);
            o.addProperty("app_name", l[2]);
            o.addProperty("app_id", l[3]);
            JsonArray types = new JsonArray();
            types.add(l[1]);
            o.add("app_types", types);
            o.addProperty("type", "1");
            list.add(o);
        }
        return list;
    }

    /** ShopHomeTabData list: the line's categories in order, each with its goods. */
    private JsonArray cateGoods(Req r) throws Fail {
        if (r.get("app_id").isEmpty()) throw new Fail("400", "缺少app_id");
        JsonArray list = new JsonArray();
        JsonObject cate = null;
        for (String[] g : GOODS) {
            if (!g[1].equals(r.get("app_id"))) continue;
            if (cate == null || !cate.get("cate_id").getAsString().equals(g[2])) {
                cate = new JsonObject();
                cate.addProperty("cate_id", g[2]);
                cate.addProperty("cate_name", g[3]);
                cate.add("goods_list", new JsonArray());
                list.add(cate);
            }
            cate.getAsJsonArray("goods_list").add(goods(r, g));
        }
        return list;
    }

    static JsonObject goods(Req r, String[] g) {
        JsonObject o = new JsonObject();
        o.addProperty("goods_id", g[0]);
        o.addProperty("cate_id", g[9].isEmpty() ? g[2] : g[9]);
        o.addProperty("goods_name", g[4]);
        double low = Double.MAX_VALUE, high = 0;
        for (String[] v : OPTIONS) if (v[0].equals(g[0])) { low = Math.min(low, Double.parseDouble(v[3])); high = Math.max(high, Double.parseDouble(v[3])); }
        String price = high == 0 ? g[5] : String.format("%.2f-%.2f", low, high);
        o.addProperty("price_range", "¥" + price);
        o.addProperty("price_discount_range", "¥" + price);
        o.addProperty("is_groupon", g[6]);
        o.addProperty("groupon_price", g[7].isEmpty() ? "" : "¥" + g[7]);
        o.addProperty("courseType", g[8]);
        o.addProperty("sale", "已售0");
        o.addProperty("thumb_url", r.base + "/img?c=90a4ae&w=200&h=150");
        o.add("label_img_url", new JsonArray());
        return o;
    }
}
