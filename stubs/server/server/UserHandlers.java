// Stand-in backend endpoints (see BackendServer) of lib_model's user screens: the school and
// hospital lists of the graduate-school picker, the education and working-years choices of the
// profile form, the hospitals of a city (the profile's hospital picker), book QR codes (what a code is bound to, and whether its bank is one this app
// offers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.LinkedHashMap;
import java.util.Map;

class UserHandlers {

    private static final String[] SCHOOLS = {"北京大学口腔医学院", "四川大学华西口腔医学院", "武汉大学口腔医学院", "上海交通大学口腔医学院"};
    private static final String[] HOSPITALS = {"北京大学口腔医院", "华西口腔医院", "上海第九人民医院"};
    /** The education and working-years choices of the profile form (OnLineUserInfoBean). */
    private static final String[] EDUCATION = {"大专", "本科", "硕士", "博士"};
    private static final String[] WORK_TIMES = {"1年以下", "1-3年", "3-5年", "5年以上"};
    /** Hospitals by city id (the cities of /index.php/Data/Data/get_citydata): id, title. */
    private static final Map<String, String[][]> CITY_HOSPITALS = new LinkedHashMap<>();
    static {
        CITY_HOSPITALS.put("110100", new String[][]{{"1101", "北京大学口腔医院"}, {"1102", "首都医科大学附属北京口腔医院"}});
        CITY_HOSPITALS.put("310100", new String[][]{{"3101", "上海交通大学医学院附属第九人民医院"}, {"3102", "同济大学附属口腔医院"}});
    }
    /** Printed book codes: code -> bank app_id it unlocks, chapter, jump type ("" = not bound yet). */
    private final Map<String, String[]> codes = new LinkedHashMap<>();
    private final Store store;

    UserHandlers(BackendServer s) {
        store = s.store;
        String bank = store.banks().get(0).get("app_id").getAsString();
        codes.put("BOOK2024A", new String[]{bank, "1", "chapter"});
        codes.put("BOOK2024B", new String[]{"999999", "1", "chapter"});
        codes.put("BOOK2024C", new String[]{"", "", ""});
        s.route("/index.php/Data/Data/schooldata", Auth.NONE, r -> idTitles(SCHOOLS));
        s.route("/index.php/Data/Data/hospitaldata", Auth.NONE, r -> idTitles(HOSPITALS));
        s.route("/tiku/get_edu_work", Auth.NONE, r -> { JsonObject o = new JsonObject(); o.add("edu_data", idTitles(EDUCATION)); o.add("work_time", idTitles(WORK_TIMES)); return o; });
        s.route("/tiku/get_city_hospital_list", Auth.NONE, UserHandlers::cityHospitals);
        s.route("/book/get_qr_code", Auth.NONE, this::qrCode);
        s.route("/book/can_use_code", Auth.NONE, this::canUse);
    }

    private static JsonArray idTitles(String[] titles) {
        JsonArray a = new JsonArray();
        for (int i = 0; i < titles.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("title", titles[i]);
            a.add(o);
        }
        return a;
    }

    /** OnLineCityHospitalData list: the city's hospitals whose title holds the keyword (all without one). */
    private static JsonArray cityHospitals(Req r) {
        JsonArray a = new JsonArray();
        for (String[] h : CITY_HOSPITALS.getOrDefault(r.get("city_id"), new String[0][])) {
            if (!h[1].contains(r.get("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("hospital_id", h[0]);
            o.addProperty("title", h[1]);
            a.add(o);
        }
        return a;
    }

    /** QrCodeBean: an unknown or unbound code answers an empty id. */
    private Object qrCode(Req r) {
        String[] c = codes.get(r.get("iden_code"));
        JsonObject o = new JsonObject();
        if (c == null || c[0].isEmpty()) return o;
        JsonObject bank = store.bank(c[0], "");
        o.addProperty("id", r.get("iden_code"));
        o.addProperty("app_id", c[0]);
        o.addProperty("app_type", bank == null ? "" : bank.get("app_type").getAsString());
        o.addProperty("details_id", c[1]);
        o.addProperty("jump_type", c[2]);
        return o;
    }

    /** QrCanUseBean: "1" when the code's bank is one of this app's banks. */
    private Object canUse(Req r) throws Fail {
        String[] c = codes.get(r.get("iden_code"));
        if (c == null) throw new Fail("400", "识别码不存在");
        JsonObject o = new JsonObject();
        o.addProperty("can_use", store.bank(c[0], "") != null ? "1" : "0");
        return o;
    }
}
