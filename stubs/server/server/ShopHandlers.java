// Stand-in backend endpoints (see BackendServer) of the shop: the product lines a user's banks
// open in the shop (appCateList), one line's goods grouped by category (marketCateGoods), a goods'
// detail with its specs, whether the user bought it (never: nothing is paid here), its open group
// buys (none), and the user's delivery addresses (list, add or edit, delete, choose the default)
// with the area tree.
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

    /** Goods: goods_id, app_id, cate_id, cate_name, name, price, is_groupon, groupon_price, courseType. */
    private static final String[][] GOODS = {
            {"501", "westernmd_1011", "11", "图书教材", "口腔执医通关教材", "128.00", "0", "", "0"},
            {"502", "westernmd_1011", "11", "图书教材", "口腔执医历年真题解析", "68.00", "1", "49.00", "0"},
            {"503", "westernmd_1011", "12", "视频课程", "口腔执医精讲班", "399.00", "0", "", "1"},
            {"504", "westernmd_1012", "21", "图书教材", "口腔助理通关教材", "98.00", "0", "", "0"},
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

    ShopHandlers(BackendServer s) {
        s.route("/pay/appCateList", Auth.NONE, this::lines);
        s.route("/pay/marketCateGoods", Auth.NONE, this::cateGoods);
        s.route("/pay/market_goods_info", Auth.NONE, this::goodsDetail);
        s.route("/pay/is_buy", Auth.USER, r -> notBought());
        s.route("/pay/jump_text", Auth.NONE, r -> new JsonArray());
        s.route("/pay/get_market_group", Auth.NONE, r -> new JsonArray());
        s.route("/pay/get_market_group_list", Auth.NONE, r -> groups());
        s.route("/pay/addr_list", Auth.USER, r -> addressList(r));
        s.route("/pay/addr_default", Auth.USER, this::defaultAddress);
        s.route("/pay/edit_addr", Auth.USER, this::editAddress);
        s.route("/pay/del_addr", Auth.USER, this::deleteAddress);
        s.route("/pay/edit_addr_default", Auth.USER, this::setDefault);
        s.route("/index.php/Data/Data/get_citydata", Auth.NONE, r -> areas());
    }

    private static String[] goods(String id) throws Fail {
        for (String[] g : GOODS) if (g[0].equals(id)) return g;
        throw new Fail("404", "商品不存在");
    }

    /** GoodsDetailData: one spec group holding one spec (property id "p" + goods id) at the goods' price. */
    private JsonObject goodsDetail(Req r) throws Fail {
        String[] g = goods(r.get("goods_id"));
        JsonObject o = goods(r, g);
        JsonObject spec = new JsonObject();
        for (String f : new String[]{"count_alert", "img", "bg_img", "label_img", "coupon_tpl_id", "coupon_title", "coupon_full", "coupon_less", "recommend_words", "valid_time", "valid_date"}) spec.addProperty(f, "");
        spec.addProperty("property_id", "p" + g[0]);
        spec.addProperty("property_name", g[4]);
        spec.addProperty("price", g[5]);
        spec.addProperty("price_discount", g[5]);
        spec.addProperty("group_price", g[7]);
        spec.addProperty("discount", "0");
        spec.addProperty("count", "99");
        spec.addProperty("is_count", "1");
        spec.addProperty("is_all", "0");
        spec.addProperty("is_address", "0".equals(g[8]) ? "1" : "0");
        spec.addProperty("is_delivery_price", "0".equals(g[8]) ? "1" : "0");
        spec.addProperty("type", "0".equals(g[8]) ? "1" : "2");
        spec.addProperty("weight", "0.5");
        JsonArray three = new JsonArray();
        three.add(spec);
        JsonObject two = new JsonObject();
        two.addProperty("id", "2" + g[0]);
        two.addProperty("name", "规格");
        two.add("three_list", three);
        JsonArray twos = new JsonArray();
        twos.add(two);
        JsonObject one = new JsonObject();
        one.addProperty("id", "1" + g[0]);
        one.addProperty("name", "版本");
        one.add("two_list", twos);
        JsonArray ones = new JsonArray();
        ones.add(one);
        o.add("one_list", ones);
        for (String f : new String[]{"cate_label_str", "discount_range", "service_type", "goods_desc", "is_buy", "comment_count", "comment_praise_rate", "activity_status", "market_id", "group_activity_id", "end_time"}) o.addProperty(f, "");
        o.addProperty("is_buy", "0");
        o.addProperty("comment_count", "0");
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

    /** ShopAlreadyButData: payments never complete here, so nothing is ever bought. */
    private static JsonObject notBought() {
        JsonObject o = new JsonObject();
        o.addProperty("is_buy", "0");
        o.addProperty("goods_message", "");
        o.addProperty("learn_more", "");
        return o;
    }

    private static JsonObject groups() {
        JsonObject o = new JsonObject();
        o.addProperty("person_num", "0");
        o.add("list", new JsonArray());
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
        return new JsonObject();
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

    /** The lines whose app_type is among apptypes (comma separated); all lines when it is empty. */
    private JsonArray lines(Req r) {
        List<String> wanted = Arrays.asList(r.get("apptypes").split(","));
        JsonArray list = new JsonArray();
        for (String[] l : LINES) {
            if (!r.get("apptypes").isEmpty() && !wanted.contains(l[1])) continue;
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
        o.addProperty("cate_id", g[2]);
        o.addProperty("goods_name", g[4]);
        o.addProperty("price_range", "¥" + g[5]);
        o.addProperty("price_discount_range", "¥" + g[5]);
        o.addProperty("is_groupon", g[6]);
        o.addProperty("groupon_price", g[7].isEmpty() ? "" : "¥" + g[7]);
        o.addProperty("courseType", g[8]);
        o.addProperty("sale", "已售0");
        o.addProperty("thumb_url", r.base + "/img?c=90a4ae&w=200&h=150");
        o.add("label_img_url", new JsonArray());
        return o;
    }
}
