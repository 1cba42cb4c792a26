// Stand-in backend endpoints (see BackendServer) of the retest schools: the schools page by page
// (filtered by province, city and name; by name or by update time), the cities they are in, a
// school unlocked by sharing (kept per user), a school's majors, and one major of a school (its
// years, score intervals, enrollment and admissions guides).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class FuShiHandlers {

    /** Schools: id, title, province id, province, city id, city, updated, open ("1") or locked ("0"). */
    private static final String[][] SCHOOLS = {
            {"1", "北京大学口腔医学院", "11", "北京", "1101", "北京", "2024-03-20", "1"},
            {"2", "四川大学华西口腔医学院", "51", "四川", "5101", "成都", "2024-03-26", "1"},
            {"3", "武汉大学口腔医学院", "42", "湖北", "4201", "武汉", "2024-03-22", "0"},
    };

    /** Majors: school id, major id, name, enrollment ("" when not published), retest lines by year. */
    private static final String[][] MAJORS = {
            {"1", "p1", "口腔临床医学", "12", "2023年 复试线350分,2022年 复试线345分"},
            {"1", "p2", "口腔基础医学", "", "2023年 复试线330分"},
            {"2", "p1", "口腔临床医学", "20", "2023年 复试线360分,2022年 复试线352分"},
            {"2", "p3", "口腔修复学", "8", "2023年 复试线355分"},
            {"3", "p1", "口腔临床医学", "10", "2023年 复试线348分"},
    };

    /** user id -> the schools that user unlocked. */
    private final Map<String, Set<String>> unlocked = new HashMap<>();

    FuShiHandlers(BackendServer s) {
        s.route("/first_try/school_list", Auth.NONE, this::schools);
        s.route("/first_try/get_school_city", Auth.NONE, r -> cities());
        s.route("/first_try/add_unlock", Auth.USER, r -> {
            unlocked.computeIfAbsent(r.user.id, k -> new HashSet<>()).add(school(r)[0]);
            return new JsonArray();
        });
        s.route("/index.php/home/Retest/getSchoolAllProfession", Auth.NONE, this::allMajors);
        s.route("/index.php/home/Retest/getSchoolProfessionDetail", Auth.NONE, this::majorDetail);
    }

    private static String[] school(Req r) throws Fail {
        for (String[] s : SCHOOLS) if (s[0].equals(r.get("school_id"))) return s;
        throw new Fail("400", "学校不存在");
    }

    private JsonObject schools(Req r) {
        List<String[]> found = new ArrayList<>();
        for (String[] s : SCHOOLS) {
            if ((r.get("province_id").isEmpty() || s[2].equals(r.get("province_id")))
                    && (r.get("city_id").isEmpty() || s[4].equals(r.get("city_id"))) && s[1].contains(r.get("school_title"))) found.add(s);
        }
        if ("sort_time".equals(r.get("sort"))) found.sort((a, b) -> b[6].compareTo(a[6]));
        Set<String> mine = r.user == null ? new HashSet<>() : unlocked.getOrDefault(r.user.id, new HashSet<>());
        int size = Math.max(1, r.num("pagesize", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            String[] s = found.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("school_id", s[0]);
            o.addProperty("school_title", s[1]);
            o.addProperty("province_id", s[2]);
            o.addProperty("province_name", s[3]);
            o.addProperty("city_id", s[4]);
            o.addProperty("city_name", s[5]);
            o.addProperty("utime", s[6]);
            o.addProperty("is_unlock", "1".equals(s[7]) || mine.contains(s[0]) ? "1" : "0");
            o.addProperty("unlock_type", "1");
            o.addProperty("unlock_mode", "1");
            o.addProperty("unlock_title", "分享解锁" + s[1] + "复试信息");
            o.addProperty("service_id", "0");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_pay", "0");
        o.add("list", list);
        return o;
    }

    /** The hot cities, and the provinces with their cities. */
    private static JsonObject cities() {
        JsonArray hot = new JsonArray(), provinces = new JsonArray();
        for (String[] s : SCHOOLS) {
            JsonObject city = new JsonObject();
            city.addProperty("id", s[4]);
            city.addProperty("name", s[5]);
            city.addProperty("parentid", s[2]);
            hot.add(city);
            JsonObject province = new JsonObject();
            province.addProperty("id", s[2]);
            province.addProperty("name", s[3]);
            province.addProperty("parentid", "0");
            JsonArray two = new JsonArray();
            two.add(city.deepCopy());
            province.add("two_list", two);
            provinces.add(province);
        }
        JsonObject o = new JsonObject();
        o.add("host_list", hot);
        o.add("city_list", provinces);
        return o;
    }

    private static JsonObject item(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("profession_id", id);
        o.addProperty("name", name);
        return o;
    }

    private static JsonArray guides(Req r, String[] school) {
        JsonObject guide = new JsonObject();
        guide.addProperty("name", school[1] + "复试招生简章");
        guide.addProperty("url", r.base + "/retest/guide/" + school[0]);
        JsonArray a = new JsonArray();
        a.add(guide);
        return a;
    }

    private JsonObject allMajors(Req r) throws Fail {
        String[] school = school(r);
        JsonArray majors = new JsonArray();
        for (String[] m : MAJORS) if (m[0].equals(school[0])) majors.add(item(m[1], m[2]));
        JsonObject o = new JsonObject();
        o.addProperty("name", school[1]);
        o.addProperty("update_time_str", school[6]);
        o.add("profession_list", majors);
        o.add("admissions_guide", guides(r, school));
        o.addProperty("remarks", "");
        return o;
    }

    private JsonObject majorDetail(Req r) throws Fail {
        String[] school = school(r), major = null;
        JsonArray names = new JsonArray();
        for (String[] m : MAJORS) {
            if (!m[0].equals(school[0])) continue;
            names.add(m[2]);
            if (m[1].equals(r.get("profession_id"))) major = m;
        }
        if (major == null) throw new Fail("400", "专业不存在");
        JsonArray years = new JsonArray(), intervals = new JsonArray();
        for (String y : major[4].split(",")) years.add(item(major[1], y));
        String[][] counts = {{"300-330", "3"}, {"330-360", "7"}, {"360-400", "2"}};
        for (String[] c : counts) {
            JsonObject i = new JsonObject();
            i.addProperty("title", c[0]);
            i.addProperty("sum", c[1]);
            intervals.add(i);
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("is_jump", "0");
        JsonObject o = new JsonObject();
        o.addProperty("school_name", school[1]);
        o.addProperty("profession_name", major[2]);
        o.addProperty("update_time_str", school[6]);
        o.add("years", years);
        o.addProperty("max_score_num", "10");
        o.add("score_interval", intervals);
        o.addProperty("chart_title", "2023年初试分数分布");
        o.add("imgs", new JsonArray());
        o.add("admissions_guide", guides(r, school));
        o.add("profession_names", names);
        o.addProperty("enrollment_num", major[3]);
        o.addProperty("school_introduction", "2023年" + major[2] + "招生人数");
        o.addProperty("max_year", "2023");
        o.add("ad", ad);
        o.addProperty("remarks", "以学校官网公布为准");
        o.addProperty("service_id", "0");
        return o;
    }
}
