// Stand-in backend endpoints (see BackendServer) of the retest schools: the schools page by page
// (filtered by province, city and name; by name or by update time), the cities they are in, a
// school unlocked by sharing (kept per user), a school's majors, and one major of a school (its
// years with a picture of each year's retest list, score intervals, enrollment and admissions guides); and the first-exam scores (初试晒分):
// the schools, their hospitals and majors to choose from, the scores each user shares (once, per
// bank), and the rankings of those scores nationally, in a hospital and in a major (other schools' once unlocked by a share);
// the pages these shares lead to (a locked school's and the rankings' unlock_share_url, on the host asked).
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

    /** Hospitals a school enrolls through: school id, hospital id, name; each offers its school's majors. */
    private static final String[][] HOSPITALS = {
            {"1", "h11", "北京大学口腔医院"},
            {"2", "h21", "四川大学华西口腔医院"}, {"2", "h22", "四川省人民医院"},
            {"3", "h31", "武汉大学口腔医院"},
    };

    /** user id + bank of the users who unlocked the other schools' rankings (其他排名). */
    private final Set<String> ranksOpen = new HashSet<>();
    /** user id -> the schools that user unlocked. */
    private final Map<String, Set<String>> unlocked = new HashMap<>();
    /** bank -> user id -> the shared scores: school, hospital, major, politics, English, major subject, total. */
    private final Map<String, Map<String, String[]>> scores = new HashMap<>();
    private final Store store;

    FuShiHandlers(BackendServer s) {
        store = s.store;
        s.route("/index.php/home/Retest/getPreliminaryFromList", Auth.NONE, this::choices);
        s.route("/index.php/home/Retest/addRankingInfo", Auth.USER, this::addScores);
        s.route("/index.php/home/Retest/getPeopleIsRankingInfo", Auth.USER, this::sharedCount);
        s.route("/index.php/home/Retest/getAllUserRanking", Auth.USER, r -> ranking(r, null, null));
        s.route("/tiku/retest/rank", Auth.USER, this::rank);
        s.route("/tiku/retest/rank_chart", Auth.USER, this::rankChart);
        s.route("/first_try/school_list", Auth.NONE, this::schools);
        s.route("/first_try/get_school_city", Auth.NONE, r -> cities());
        s.route("/first_try/add_unlock", Auth.USER, r -> {              // a school, unlocked by a share (its unlock_type "1")
            String school = school(r)[0];
            if (!"1".equals(r.get("share_type"))) throw new Fail("400", "解锁方式错误");
            unlocked.computeIfAbsent(r.need().id, k -> new HashSet<>()).add(school);
            return new JsonArray();
        });
        s.route("/tiku/exam/add_unlock", Auth.USER, r -> {            // 其他排名, unlocked by a share ("1") or a market review ("2")
            if (!"ranking".equals(r.get("sheet_id")) || !r.get("type").matches("[12]")) throw new Fail("400", "解锁方式错误");
            ranksOpen.add(r.need().id + "/" + r.get("app_id"));
            return new JsonArray();
        });
        s.route("/index.php/home/Retest/getSchoolAllProfession", Auth.NONE, this::allMajors);
        s.route("/index.php/home/Retest/getSchoolProfessionDetail", Auth.NONE, this::majorDetail);
        s.route("/retest", Auth.RAW, r -> page("口腔考研初试晒分", "晒出初试成绩，查看全国、医院和专业排名", SCHOOLS));
        for (String[] sc : SCHOOLS) s.route("/retest/school/" + sc[0], Auth.RAW, r -> page(sc[1], "复试信息", new String[][]{sc}));
    }

    /** The pages a share leads to: 初试晒分 and its ranks (/retest), a school's retest information (/retest/school/N). */
    private static BackendServer.Raw page(String title, String text, String[][] schools) {
        StringBuilder html = new StringBuilder("<html><body><h3>").append(title).append("</h3><p>").append(text).append("</p>");
        for (String[] sc : schools) {
            html.append("<h4>").append(sc[1]).append("</h4>");
            for (String[] m : MAJORS) if (m[0].equals(sc[0])) html.append("<p>").append(m[2]).append("：").append(m[4]).append("</p>");
        }
        return new BackendServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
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
            o.addProperty("unlock_share_url", r.base + "/retest/school/" + s[0]);   // the page the share leads to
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
        JsonArray years = new JsonArray(), intervals = new JsonArray(), imgs = new JsonArray();
        for (String y : major[4].split(",")) {
            years.add(item(major[1], y));
            imgs.add(r.base + "/img?c=5c6bc0&w=690&h=920");   // the year's published retest list, as a picture
        }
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
        o.add("imgs", imgs);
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

    /** ChuShiMaterialItemBean list: the schools; with school_id its hospitals; with hospital_id too, the majors. */
    private JsonArray choices(Req r) throws Fail {
        JsonArray out = new JsonArray();
        if (r.get("school_id").isEmpty()) {
            for (String[] sc : SCHOOLS) out.add(choice(sc[0], sc[1]));
        } else if (r.get("hospital_id").isEmpty()) {
            String id = school(r)[0];
            for (String[] h : HOSPITALS) if (h[0].equals(id)) out.add(choice(h[1], h[2]));
        } else {
            String[] h = hospital(school(r)[0], r.get("hospital_id"));
            for (String[] m : MAJORS) if (m[0].equals(h[0])) out.add(choice(m[1], m[2]));
        }
        return out;
    }

    private static JsonObject choice(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    /** The names of a school, of one of its hospitals and of one of its majors; "" for an unknown one. */
    static String schoolName(String id) {
        for (String[] sc : SCHOOLS) if (sc[0].equals(id)) return sc[1];
        return "";
    }

    static String hospitalName(String school, String id) {
        for (String[] h : HOSPITALS) if (h[0].equals(school) && h[1].equals(id)) return h[2];
        return "";
    }

    static String majorName(String school, String id) {
        for (String[] m : MAJORS) if (m[0].equals(school) && m[1].equals(id)) return m[2];
        return "";
    }

    private static String[] hospital(String school, String id) throws Fail {
        for (String[] h : HOSPITALS) if (h[0].equals(school) && h[1].equals(id)) return h;
        throw new Fail("400", "医院不存在");
    }

    private static String major(String school, String id) throws Fail {
        for (String[] m : MAJORS) if (m[0].equals(school) && m[1].equals(id)) return m[2];
        throw new Fail("400", "专业不存在");
    }

    /** Keeps the user's scores in the bank: a known school, hospital and major, and numbers; only once. */
    private Object addScores(Req r) throws Fail {
        Map<String, String[]> bank = scores.computeIfAbsent(r.get("app_id"), k -> new HashMap<>());
        if (bank.containsKey(r.need().id)) throw new Fail("400", "每个用户只能提交一次");
        String school = school(r)[0];
        hospital(school, r.get("hospital_id"));
        major(school, r.get("profession_id"));
        String[] kept = {school, r.get("hospital_id"), r.get("profession_id"), r.get("political_score"),
                r.get("english_score"), r.get("major_score"), r.get("total_score")};
        try {
            for (int i = 3; i < kept.length; i++) Double.parseDouble(kept[i]);
        } catch (NumberFormatException e) {
            throw new Fail("400", "请补全信息");
        }
        bank.put(r.user.id, kept);
        return new JsonArray();
    }

    /** PeopleIsRankingInfoBean: how many shared their scores in the bank, whether the user did, and the share card. */
    private JsonObject sharedCount(Req r) throws Fail {
        Map<String, String[]> bank = scores.getOrDefault(r.get("app_id"), new HashMap<>());
        JsonObject o = new JsonObject();
        o.addProperty("people_num", String.valueOf(bank.size()));
        o.addProperty("is_ranking", bank.containsKey(r.need().id) ? "1" : "0");
        o.addProperty("share_title", "晒出初试成绩，查看排名");
        o.addProperty("share_header", "口腔考研初试晒分");
        o.addProperty("share_url", r.base + "/retest");
        o.addProperty("unlock_mode", "1");
        o.addProperty("service_prompt_title", "");
        o.addProperty("share_img", "");
        o.addProperty("min_url", "");
        return o;
    }

    /** AllUserRankingBean list of the bank's shared scores, best total first, in hospital and major when
     * given (null: any); the user's own row is marked. */
    private JsonArray ranking(Req r, String hospital, String major) throws Fail {
        List<Map.Entry<String, String[]>> all = new ArrayList<>(scores.getOrDefault(r.get("app_id"), new HashMap<>()).entrySet());
        all.sort((a, b) -> Double.compare(Double.parseDouble(b.getValue()[6]), Double.parseDouble(a.getValue()[6])));
        JsonArray out = new JsonArray();
        for (Map.Entry<String, String[]> e : all) {
            String[] v = e.getValue();
            if (hospital != null && !v[1].equals(hospital) || major != null && !v[2].equals(major)) continue;
            Store.User u = store.users.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("rank", String.valueOf(out.size() + 1));
            o.addProperty("nickname", u == null ? "" : u.nickname);
            o.addProperty("head_img", r.base + "/img?c=90a4ae&w=80&h=80");
            o.addProperty("is_person", e.getKey().equals(r.need().id) ? "1" : "0");
            o.addProperty("political_score", v[3]);
            o.addProperty("english_score", v[4]);
            o.addProperty("major_score", v[5]);
            o.addProperty("total_score", v[6]);
            o.addProperty("score", v[6]);
            out.add(o);
        }
        return out;
    }

    private String[] mine(Req r) throws Fail {
        String[] v = scores.getOrDefault(r.get("app_id"), new HashMap<>()).get(r.need().id);
        if (v == null) throw new Fail("400", "请先提交初试成绩");
        return v;
    }

    /** ChuShiRankingBean: the ranking in hospital_id (and major_id) when given; else type "2" in the
     * user's hospital, "3" in the user's major there, others nationally. */
    private JsonObject rank(Req r) throws Fail {
        String hospital = r.get("hospital_id").isEmpty() ? null : r.get("hospital_id"), major = r.get("major_id").isEmpty() ? null : r.get("major_id");
        if (hospital == null && ("2".equals(r.get("type")) || "3".equals(r.get("type")))) {
            hospital = mine(r)[1];
            if ("3".equals(r.get("type"))) major = mine(r)[2];
        }
        JsonArray list = ranking(r, hospital, major);
        JsonObject o = new JsonObject();
        o.addProperty("total", String.valueOf(list.size()));
        o.add("list", list);
        return o;
    }

    /** NewRandBean of the user's scores: the four scores and the user's place nationally, in the
     * hospital and in the major (NewRandItemBean: id, title, name, ranking, total, score). */
    private JsonObject rankChart(Req r) throws Fail {
        String[] v = mine(r), school = null;
        for (String[] s : SCHOOLS) if (s[0].equals(v[0])) school = s;
        String[][] rows = {{"1", "全国排名", "全国", null, null}, {v[1], "医院排名", hospital(v[0], v[1])[2], v[1], null},
                {v[2], "专业排名", major(v[0], v[2]), v[1], v[2]}};
        JsonArray list = new JsonArray();
        for (String[] row : rows) {
            JsonArray ranked = ranking(r, row[3], row[4]);
            JsonObject i = new JsonObject();
            i.addProperty("id", row[0]);
            i.addProperty("title", row[1]);
            i.addProperty("name", row[2]);
            i.addProperty("score", v[6]);
            i.addProperty("total", String.valueOf(ranked.size()));
            for (int k = 0; k < ranked.size(); k++) {
                if ("1".equals(ranked.get(k).getAsJsonObject().get("is_person").getAsString())) i.addProperty("ranking", String.valueOf(k + 1));
            }
            list.add(i);
        }
        JsonObject o = new JsonObject();
        o.addProperty("political_score", v[3]);
        o.addProperty("english_score", v[4]);
        o.addProperty("major_score", v[5]);
        o.addProperty("my_score", v[6]);
        o.addProperty("school_id", v[0]);
        o.addProperty("school_name", school == null ? "" : school[1]);
        o.addProperty("total", list.get(0).getAsJsonObject().get("total").getAsString());
        o.addProperty("is_unlock", ranksOpen.contains(r.need().id + "/" + r.get("app_id")) ? "1" : "0"); // other schools' rankings: once shared
        for (String f : new String[]{"unlock_img", "unlock_top_img", "unlock_head", "invite_url", "invite_num", "praise_title_a",
                "praise_title_b", "unlock_invite_num", "down_time", "wx_num", "is_pay", "is_top", "service_id"}) o.addProperty(f, "");
        o.addProperty("unlock_type", "1");
        o.addProperty("unlock_mode", "1");
        o.addProperty("unlock_title", "分享后即可查看其他排名");
        o.addProperty("unlock_share_url", r.base + "/retest");          // the page the share leads to
        o.add("list", list);
        return o;
    }
}
