// Stand-in backend endpoints (see BackendServer) of the retest pages and question error reports:
// the retest home (its four entries, an advert and the share card), the dispensing news (live
// news with pinned items, news by major and by school; keyword search, pages; each item's page), and reporting an
// error in a question (kept per user; at least one of the three texts must be given), and the exam
// sheets: a bank's sheets by category, a sheet's details, its questions (all, answered wrong or right, or collected: a
// sheet's question is collected into the question engine's collection) or its chapters, with the
// user's answers as the question engine (TiKuOnlineHandlers) keeps them, its user count, and its
// ranking (the users who handed answers in to it, by their right answers; nationally, or in the hospital or
// major each chose for the exams); the users' tags on a sheet's questions and on those of a bank's tab; a sheet's 错题
// (its wrong answers, till 移除 or a right answer takes them out), 重做 (its answers cleared) and a sheet collected.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class TiKuSheetHandlers {

    /** Retest home entries in screen order: title, introduction, open ("1") or not yet ("0"). */
    private static final String[][] RETEST = {
            {"院校查询", "报考院校与专业的复试信息", "1"},
            {"初试晒分", "晒出初试成绩，查看排名", "1"},
            {"复试经验", "学长学姐的复试经验", "0"},
            {"调剂资讯", "最新调剂与招生信息", "1"},
    };

    /** News: kind (1 live, 2 by major, 3 by school), pinned ("1"), title, date, text (its page, /news/N). */
    private static final String[][] NEWS = {
            {"1", "1", "2024年口腔医学硕士调剂公告汇总", "2024-03-28", "各招生单位口腔医学硕士调剂公告已陆续发布，请考生按各单位要求填报调剂志愿。"},
            {"1", "0", "多所院校发布口腔医学复试分数线", "2024-03-25", "多所院校公布了口腔医学专业复试分数线，考生可在院校查询中查看详情。"},
            {"1", "0", "口腔医学调剂系统开放时间通知", "2024-03-20", "全国硕士生招生调剂服务系统将于4月上旬开放，请考生留意通知。"},
            {"2", "0", "口腔临床医学专业学位调剂信息", "2024-03-26", "口腔临床医学专业学位接收调剂，要求第一志愿报考口腔医学相关专业。"},
            {"3", "0", "某医科大学口腔医学院接收调剂", "2024-03-27", "某医科大学口腔医学院2024年接收少量调剂考生，名额以系统公布为准。"},
    };

    /** Sheets: id, title, type ("50": a mock exam with its introduction, "70": a textbook, "80": a test
     * centre), is_level ("1": by chapters), is_unlock, its questions or chapters of the question bank
     * (data.json "tiku_online"), and is_exam ("1": a timed mock exam). k1-k3 are the mock-exam group's
     * papers (TiKuOnlineHandlers GROUPS). A locked sheet opens for a user holding a paid order of its goods (goodsOf). */
    private static final String[][] SHEETS = {
            {"s1", "口腔解剖生理学专项练习", "1", "0", "1", "q1,q2,q3,q4,q5", "0"},
            {"s2", "口腔医学章节题单", "1", "1", "1", "c11,c12", "0"},
            {"s3", "口腔组织病理学冲刺卷", "1", "0", "0", "q6", "0"},
            {"s4", "口腔执业医师全真模考", "50", "0", "1", "q1,q2,q3", "1"},
            {"k1", "基础模考卷一", "50", "0", "1", "q1,q2,q3", "0"},
            {"k2", "基础模考卷二", "50", "0", "0", "q3,q6", "0"},
            {"k3", "冲刺模考卷一", "50", "0", "1", "q1,q2,q3,q4,q5", "1"},
            {"p1", "口腔解剖生理学考点精讲", "80", "0", "1", "q4,q5", "0"},
            {"t1", "口腔解剖生理学通关教材", "70", "0", "1", "", "0"},
            {"m1", "人机对话模拟卷一", "1", "0", "1", "q1,q2,q3", "0"}, // the man-machine paper (TiKuOnlineHandlers), reviewed as a sheet
    };
    /** The sheet list's categories: id, title, its sheets; the list shows SHOW_NUM of each. */
    private static final String[][] CATEGORIES = {{"1", "专项练习", "s1,s2,s3"}, {"2", "模拟考试", "s4,k1,k3,k2"}, {"3", "考点与教材", "p1,t1"}};
    private static final int SHOW_NUM = 3;
    /** A question's points on every sheet (the intro's 每题N分); a sheet's score is the points of its right answers. */
    private static final int SCORE_EACH = 1;
    /** A test centre's points: sheet id, question id, the questions its tags open. */
    private static final String[][] POINTS = {{"p1", "q4", "q1,q3"}, {"p1", "q5", "q2,q6"}};
    /** The tags users put on a sheet's questions: id, name. */
    private static final String[][] TAGS = {{"1", "易错"}, {"2", "重点"}, {"3", "常考"}, {"4", "难题"}};
    private static final String[] SHEET_FIELDS = {"bg_img_url","exam_title","button_type","cache_topic_num","cache_total_score","cache_user_num","class_id","comment_count","current_time","date_end","date_start","desc","down_time","exam_time","exam_words","explain","first_score","img_url","into_exam_time","invite_num","invite_url","is_answer","is_coll","is_exam","is_level","is_pay","is_top","is_unlock","nickname","pop_prompt","praise_title_a","praise_title_b","score","score_explain","service_id","sheet_id","sheet_title","sheet_type","tags_img_url","total_score","unlock_head","unlock_img","unlock_top_img","unlock_invite_num","unlock_share_url","unlock_title","unlock_type","tabKey","tabType","user_id","utime","wx_num","submit_time","open_exam_time","unlock_mode","service_prompt_title","is_test_see","sheet_style","export_service_id","export_file_url","export_guide_url","export_is_unlock","im_class_id","export_file_name"};
    private static final String[] CHAPTER_FIELDS = {"sort","is_del","ctime","chapter_parent_title","unlock_type","service_id","unlock_title","unlock_img","unlock_top_img","unlock_head","unlock_share_url","invite_url","invite_num","praise_title_a","praise_title_b","unlock_invite_num","down_time","wx_num","is_pay","is_top","tabKey","tabType","unlock_mode","service_prompt_title"};

    private final TiKuOnlineHandlers online;
    private final Store store;
    /** sheet id -> how many users opened its questions. */
    private final Map<String, Integer> users = new HashMap<>();
    /** bank + question id (+ tab_key, on a bank's tab) -> user id -> the ids of the tags the user put on it. */
    private final Map<String, Map<String, List<String>>> tags = new HashMap<>();
    /** user id -> the school, hospital and major chosen for the exams' ranks. */
    final Map<String, String[]> examSchools = new HashMap<>();

    TiKuSheetHandlers(BackendServer s, TiKuOnlineHandlers online) {
        this.online = online;
        this.store = s.store;
        s.route("/tiku/sheet", Auth.NONE, this::sheetList);
        s.route("/tiku/sheet_detail", Auth.NONE, this::sheetDetail);
        s.route("/tiku/sheet/get_question", Auth.NONE, this::sheetQuestions);
        s.route("/tiku/add_sheet_question_coll", Auth.USER, this::collectQuestion);
        s.route("/tiku/sheet_clear_wrong_answer", Auth.USER, r -> { TiKuOnlineHandlers.takeOut(online.sheetWrong.get(wrongKey(r)), r.get("question_id")); return new JsonArray(); });
        s.route("/tiku/sheet/remove_sheet_wrong_answer", Auth.USER, r -> { TiKuOnlineHandlers.takeOut(online.sheetWrong.get(wrongKey(r)), r.get("question_ids")); return new JsonObject(); });
        s.route("/tiku/sheet_clear_answer", Auth.USER, this::clearAnswers);
        s.route("/tiku/add_sheet_cate_coll", Auth.USER, this::collectSheet);
        s.route("/tiku/sheet/get_chapter", Auth.NONE, this::sheetChapters);
        s.route("/tiku/sheet/rank", Auth.NONE, this::rank);
        s.route("/tiku/sheet/user_rank", Auth.USER, this::userRank);
        s.route("/tiku/get_sheet_tag", Auth.USER, r -> questionTags(r, tagKey(r, false)));
        s.route("/tiku/update_sheet_tag", Auth.USER, r -> setQuestionTags(r, tagKey(r, false)));
        s.route("/tiku/get_tag", Auth.USER, r -> questionTags(r, tagKey(r, true)));          // a question of a bank's tab
        s.route("/tiku/update_tag", Auth.USER, r -> setQuestionTags(r, tagKey(r, true)));
        s.route("/tiku/exam/rank", Auth.USER, this::examRank);
        s.route("/tiku/exam/add_school", Auth.USER, r -> {
            if (r.get("school_id").isEmpty() || r.get("hospital_id").isEmpty()) throw new Fail("400", "请选择学校和医院");
            examSchools.put(r.need().id, new String[]{r.get("school_id"), r.get("hospital_id"), r.get("profession_id")});
            return new JsonArray();
        });
        s.route("/tiku/add_sheet_user_num", Auth.NONE, r -> { users.merge(sheet(r)[0], 1, Integer::sum); return new JsonArray(); });
        s.route("/index.php/home/Retest/home", Auth.NONE, this::retestHome);
        s.route("/tiku/correction_error", Auth.USER, this::correction);
        s.route("/information/list", Auth.NONE, r -> news(r, false));
        s.route("/information/top_list", Auth.NONE, r -> news(r, true));
        for (int i = 0; i < NEWS.length; i++) {                                   // each news item's page
            String[] n = NEWS[i];
            byte[] page = ("<html><body><h3>" + n[2] + "</h3><p>" + n[3] + "</p><p>" + n[4] + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            s.route("/news/" + (i + 1), Auth.RAW, r -> new BackendServer.Raw("text/html; charset=utf-8", page));
        }
    }

    private JsonObject retestHome(Req r) {
        JsonArray list = new JsonArray();
        for (String[] e : RETEST) {
            JsonObject o = new JsonObject();
            o.addProperty("title", e[0]);
            o.addProperty("introduction", e[1]);
            o.addProperty("status", e[2]);
            o.addProperty("img", r.base + "/img?c=5c6bc0&w=120&h=120");
            o.addProperty("show_img", r.base + "/img?c=5c6bc0&w=690&h=200");
            list.add(o);
        }
        JsonObject ad = new JsonObject();
        ad.addProperty("ad_img", "");
        ad.addProperty("is_jump", "0");
        ad.addProperty("jump_link", "");
        ad.addProperty("jump_type", "");
        JsonObject share = new JsonObject();
        share.addProperty("title", "口腔考研复试");
        share.addProperty("introduction", "院校、分数线与排名一站查");
        share.addProperty("url", r.base + "/retest");
        share.addProperty("img", r.base + "/img?c=5c6bc0&w=120&h=120");
        JsonObject o = new JsonObject();
        o.add("ad", ad);
        o.add("list", list);
        o.add("share", share);
        return o;
    }

    /** The news of kind is_top, pinned ones only for top_list, titles containing keyword, page by page. */
    private JsonArray news(Req r, boolean pinned) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = 0; i < NEWS.length; i++) {
            String[] n = NEWS[i];
            if (!n[0].equals(r.get("is_top")) || pinned != "1".equals(n[1]) || !n[2].contains(r.get("keyword"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("title", n[2]);
            o.addProperty("url", r.base + "/news/" + (i + 1));
            o.addProperty("create_time", n[3]);
            found.add(o);
        }
        int size = Math.max(1, r.num("pagesize", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(found.size(), from + size); i++) page.add(found.get(i));
        return page;
    }

    private Object correction(Req r) throws Fail {
        String title = r.get("content_title"), explain = r.get("content_explain"), other = r.get("content_other");
        if (title.trim().isEmpty() && explain.trim().isEmpty() && other.trim().isEmpty()) throw new Fail("400", "内容不能为空");
        store.corrections.add(new String[]{r.need().id, r.get("question_id"), title, explain, other});
        return new JsonArray();
    }

    /** The shop's goods (ShopHandlers GOODS) that sells a locked sheet: the set of its mock-exam group, else the bank's textbook. */
    private static String goodsOf(String[] sh) {
        String set = TiKuOnlineHandlers.setOf(sh[0]);
        return set.isEmpty() ? "501" : set;
    }

    /** is_unlock of sheet sh for the user: "1" when it is open, or its goods is paid. */
    private String unlock(Req r, String[] sh) {
        return sh[4].equals("1") || store.paid(r.user, goodsOf(sh)) ? "1" : "0";
    }

    private static String[] sheet(Req r) throws Fail {
        return sheet(r.get("sheet_id"));
    }

    private static String[] sheet(String id) throws Fail {
        for (String[] sh : SHEETS) if (sh[0].equals(id)) return sh;
        throw new Fail("400", "题单不存在");
    }

    /** TiKuQuestionSheetBean list of a bank: each category with all its sheets, how many the list shows
     * and whether it has more. */
    private JsonArray sheetList(Req r) throws Fail {
        if (store.bank(r.get("app_id"), r.get("app_type")) == null) throw new Fail("400", "题库不存在");
        JsonArray out = new JsonArray();
        for (String[] c : CATEGORIES) {
            JsonArray list = new JsonArray();
            for (String id : c[2].split(",")) {
                String[] sh = sheet(id);
                JsonObject o = new JsonObject();
                o.addProperty("sheet_id", sh[0]);
                o.addProperty("sheet_type", sh[2]);
                o.addProperty("is_level", sh[3]);
                o.addProperty("is_coll", collected(r, sh[0]));
                o.addProperty("img_url", r.base + "/img?c=" + ("1".equals(unlock(r, sh)) ? "5c6bc0" : "b0bec5") + "&w=240&h=320");
                o.addProperty("tags_img_url", "");
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.addProperty("cate_id", c[0]);
            o.addProperty("cate_title", c[1]);
            o.addProperty("sheet_num", String.valueOf(list.size()));
            o.addProperty("show_num", String.valueOf(SHOW_NUM));
            o.addProperty("is_more", list.size() > SHOW_NUM ? "1" : "0");
            o.add("sheet_list", list);
            out.add(o);
        }
        return out;
    }

    /** Whose tags: the bank and question_id, of a sheet or (tab) of the bank's tab_key. */
    private static String tagKey(Req r, boolean tab) {
        return r.get("app_id") + "/" + r.get("question_id") + (tab ? "/" + r.get("tab_key") : "");
    }

    /** TiKuQuestionTagBean list of the question (key: tagKey): each tag, how many users put it on the question and
     * whether the user did. */
    private JsonArray questionTags(Req r, String key) throws Fail {
        Map<String, List<String>> on = tags.getOrDefault(key, new HashMap<>());
        JsonArray out = new JsonArray();
        for (String[] t : TAGS) {
            int n = 0;
            for (List<String> mine : on.values()) if (mine.contains(t[0])) n++;
            JsonObject o = new JsonObject();
            o.addProperty("tags_id", t[0]);
            o.addProperty("tags_name", t[1]);
            o.addProperty("number", String.valueOf(n));
            o.addProperty("is_choice", on.getOrDefault(r.need().id, new ArrayList<>()).contains(t[0]) ? "1" : "0");
            out.add(o);
        }
        return out;
    }

    /** tag_ids (comma separated, may be empty) become the user's tags on the question (key: tagKey). */
    private JsonArray setQuestionTags(Req r, String key) throws Fail {
        if (r.get("question_id").isEmpty()) throw new Fail("400", "题目不存在");
        List<String> chosen = new ArrayList<>();
        for (String id : r.get("tag_ids").split(",")) {
            if (id.isEmpty()) continue;
            boolean known = false;
            for (String[] t : TAGS) known |= t[0].equals(id);
            if (!known) throw new Fail("400", "标签不存在");
            chosen.add(id);
        }
        tags.computeIfAbsent(key, k -> new HashMap<>()).put(r.need().id, chosen);
        return new JsonArray();
    }

    /** ExamRankBean of sheet_id: its ranking (type "2": the users who chose hospital id for the exams,
     * "3": those who chose major id, else all) with the user's own row marked. */
    private JsonObject examRank(Req r) throws Fail {
        String[] sh = sheet(r);
        int col = "2".equals(r.get("type")) ? 1 : "3".equals(r.get("type")) ? 2 : -1;
        JsonArray list = new JsonArray();
        for (JsonObject e : ranking(r)) {
            String[] school = examSchools.get(e.get("user_id").getAsString());
            if (col >= 0 && (school == null || !school[col].equals(r.get("id")))) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"nickname", "head_img", "score"}) o.add(f, e.get(f));
            o.addProperty("rank", String.valueOf(list.size() + 1));
            o.addProperty("is_person", e.get("user_id").getAsString().equals(r.need().id) ? "1" : "0");
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("exam_name", sh[1]);
        o.addProperty("total", String.valueOf(list.size()));
        o.add("list", list);
        return o;
    }

    private JsonObject sheetDetail(Req r) throws Fail {
        String[] sh = sheet(r);
        JsonObject o = new JsonObject();
        for (String f : SHEET_FIELDS) o.addProperty(f, "");
        o.addProperty("sheet_id", sh[0]);
        o.addProperty("sheet_title", sh[1]);
        o.addProperty("sheet_type", sh[2]);
        o.addProperty("is_level", sh[3]);
        o.addProperty("is_unlock", unlock(r, sh));
        o.addProperty("is_test_see", "0");
        o.addProperty("is_coll", collected(r, sh[0]));
        o.addProperty("comment_count", String.valueOf(online.forum.commentsOn("sheet_cate", sh[0]).size()));
        o.addProperty("desc", "共" + sh[5].split(",").length + (sh[3].equals("1") ? "个章节" : "道题"));
        o.addProperty("cache_user_num", String.valueOf(users.getOrDefault(sh[0], 0)));
        o.addProperty("img_url", r.base + "/img?c=5c6bc0&w=120&h=160");
        // a locked sheet is sold as its goods (goodsOf)
        if (unlock(r, sh).equals("0")) { o.addProperty("unlock_mode", "2"); o.addProperty("service_id", goodsOf(sh)); o.addProperty("is_pay", "0"); o.addProperty("unlock_title", "购买后解锁"); }
        // open from ten minutes ago for a day (entry within its first 30 minutes), 120 minutes, SCORE_EACH
        // a question; the points of the right answers the user handed in to it as score
        long now = System.currentTimeMillis() / 1000;
        List<String> ids = questionIds(sh);
        Integer score = scores(r.get("app_id"), sh[0]).get(r.user == null ? "" : r.user.id);
        o.addProperty("is_exam", sh[6]);
        o.addProperty("sheet_style", sh[6].equals("1") ? "2" : "1"); // "2": an exam's ranks by hospital and major too
        o.addProperty("exam_words", sh[6].equals("1") ? "模拟考试" : "专项练习");
        o.addProperty("explain", "共" + ids.size() + "道题&&每题" + SCORE_EACH + "分");
        o.addProperty("pop_prompt", "考试开始后请勿中途退出");
        o.addProperty("current_time", String.valueOf(now));
        o.addProperty("date_start", String.valueOf(now - 600));
        o.addProperty("date_end", String.valueOf(now + 86400));
        o.addProperty("exam_time", "120");
        o.addProperty("into_exam_time", "30");
        o.addProperty("submit_time", "0"); // minutes before a hand-in is taken: any time
        o.addProperty("cache_topic_num", String.valueOf(ids.size()));
        o.addProperty("cache_total_score", String.valueOf(ids.size() * SCORE_EACH));
        o.addProperty("is_answer", score == null ? "0" : "1");
        o.addProperty("score", score == null ? "" : String.valueOf(score));
        return o;
    }

    /** The question ids of a sheet (those of its chapters for a sheet by chapters). */
    private List<String> questionIds(String[] sh) {
        List<String> ids = new ArrayList<>();
        for (String id : sh[5].split(",")) {
            if (id.isEmpty()) continue;
            if (sh[3].equals("1")) chapterOf(id).getAsJsonArray("questions").forEach(q -> ids.add(q.getAsString()));
            else ids.add(id);
        }
        return ids;
    }

    /** user id -> the points of the right answers, for the users of bank appId who handed answers in to sheet sheetId. */
    private Map<String, Integer> scores(String appId, String sheetId) {
        Map<String, Integer> scores = new HashMap<>();
        for (Map.Entry<String, Map<String, Map<String, JsonObject>>> e : online.handedIn.entrySet()) {
            Map<String, JsonObject> given = e.getValue().get(sheetId);
            if (!e.getKey().endsWith("/" + appId) || given == null) continue;
            int right = 0;
            for (JsonObject a : given.values()) if ("1".equals(a.get("is_right").getAsString())) right++;
            scores.put(e.getKey().substring(0, e.getKey().indexOf('/')), right * SCORE_EACH);
        }
        return scores;
    }

    /** The users who answered the sheet by score, best first (RankItemData: rank, score, nickname…). */
    List<JsonObject> ranking(Req r) throws Fail {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> e : scores(r.get("app_id"), sheet(r)[0]).entrySet()) {
            Store.User u = store.users.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("user_id", e.getKey());
            o.addProperty("nickname", u == null ? "" : u.nickname);
            o.addProperty("score", String.valueOf(e.getValue()));
            o.addProperty("head_img", r.base + "/img?c=90a4ae&w=80&h=80");
            o.addProperty("avatar", r.base + "/img?c=90a4ae&w=80&h=80");
            o.addProperty("is_official", "0");
            list.add(o);
        }
        list.sort((a, b) -> b.get("score").getAsInt() - a.get("score").getAsInt());
        for (int i = 0; i < list.size(); i++) list.get(i).addProperty("rank", String.valueOf(i + 1));
        return list;
    }

    /** RankData {a1}: the first 500 of the ranking. */
    private JsonObject rank(Req r) throws Fail {
        JsonArray a1 = new JsonArray();
        for (JsonObject o : ranking(r)) if (a1.size() < 500) a1.add(o);
        JsonObject o = new JsonObject();
        o.add("a1", a1);
        return o;
    }

    /** UserRankData: the user's rank (a1, "0" when not ranked), score and how many are ranked. */
    private JsonObject userRank(Req r) throws Fail {
        List<JsonObject> list = ranking(r);
        JsonObject o = new JsonObject();
        o.addProperty("a1", "0");
        o.addProperty("score", "");
        o.addProperty("total_ranking", String.valueOf(list.size()));
        for (JsonObject e : list) if (e.get("user_id").getAsString().equals(r.need().id)) { o.addProperty("a1", e.get("rank").getAsString()); o.addProperty("score", e.get("score").getAsString()); }
        return o;
    }

    private Map<String, JsonObject> answers(Req r) throws Fail {
        return r.user == null ? new HashMap<>() : online.answers.getOrDefault(online.key(r), new HashMap<>());
    }

    /** The questions of ids of sheet sh with the user's answers (a test centre's points with the
     * questions their tags open) and every user's answer counts (is_note "1" on those the user noted in the sheet); is_wrong "1" keeps those in the
     * sheet's 错题 (answered wrong there, till removed), is_right "1" those answered right. */
    private JsonArray questions(Req r, String[] sh, String[] ids, JsonObject chapter) throws Fail {
        JsonObject bank = store.data.getAsJsonObject("tiku_online").getAsJsonObject("questions");
        Map<String, JsonObject> mine = answers(r);
        Map<String, Boolean> missed = r.user == null ? new HashMap<>() : online.sheetWrong.getOrDefault(wrongKey(r), new HashMap<>());
        Map<String, Boolean> noted = r.user == null ? new HashMap<>() : online.notes.sheetNoted(r, sh[0]);
        JsonArray list = new JsonArray();
        for (String id : ids) {
            JsonObject q = TiKuOnlineHandlers.question(bank.getAsJsonObject(id), chapter, "sheet");
            JsonObject a = mine.get(id);
            String right = a == null ? "" : a.get("is_right").getAsString();
            if ("1".equals(r.get("is_wrong")) && !missed.containsKey(id) || "1".equals(r.get("is_right")) && !"1".equals(right)) continue;
            if (uncollected(r, id)) continue;
            if (a != null) { q.addProperty("user_answer", a.get("user_answer").getAsString()); q.addProperty("is_right", right); }
            if (noted.containsKey(id)) q.addProperty("is_note", "1");
            online.counts(q, r);
            q.addProperty("s_num", String.valueOf(list.size() + 1));
            q.addProperty("score", String.valueOf(SCORE_EACH));
            for (String[] p : POINTS) {
                if (!p[0].equals(sh[0]) || !p[1].equals(id)) continue;
                JsonArray tagged = new JsonArray();
                for (String t : p[2].split(",")) {
                    JsonObject n = new JsonObject();
                    n.addProperty("number", String.valueOf(tagged.size() + 1));
                    n.addProperty("question_id", t);
                    tagged.add(n);
                }
                q.add("question_list", tagged);
            }
            list.add(q);
        }
        return list;
    }

    /** With is_coll "1": whether the user has not collected question id (the question engine keeps the collection). */
    private boolean uncollected(Req r, String id) throws Fail {
        return "1".equals(r.get("is_coll")) && !online.coll.getOrDefault(online.key(r), new HashMap<>()).containsKey(id);
    }

    /** A sheet's question collected into the user's collection (the question engine's), or with is_coll "1" (it is
     * collected now) taken out of it. */
    private Object collectQuestion(Req r) throws Fail {
        Map<String, Boolean> mine = online.coll.computeIfAbsent(online.key(r), k -> new java.util.LinkedHashMap<>());
        if ("1".equals(r.get("is_coll"))) mine.remove(r.get("question_id"));
        else mine.put(r.get("question_id"), true);
        return new JsonArray();
    }

    /** Whose sheet's 错题: the user, bank and sheet_id (TiKuOnlineHandlers sheetWrong). */
    private String wrongKey(Req r) throws Fail {
        return online.key(r) + "/" + sheet(r)[0];
    }

    /** 重做: the user's answers to question_ids go, from the question engine's answers and from those handed in to the sheet. */
    private Object clearAnswers(Req r) throws Fail {
        Map<String, JsonObject> handed = online.handedIn.getOrDefault(online.key(r), new HashMap<>()).get(sheet(r)[0]);
        TiKuOnlineHandlers.takeOut(online.answers.get(online.key(r)), r.get("question_ids"));
        TiKuOnlineHandlers.takeOut(handed, r.get("question_ids"));
        if (handed != null && handed.isEmpty()) online.handedIn.get(online.key(r)).remove(r.get("sheet_id"));
        return new JsonObject();
    }

    /** user id + bank -> the sheets the user collected. */
    private final Map<String, Map<String, Boolean>> sheetColl = new HashMap<>();

    /** Whether the user (none: no) collected sheet id, as is_coll. */
    private String collected(Req r, String id) throws Fail {
        return r.user != null && sheetColl.getOrDefault(online.key(r), new HashMap<>()).containsKey(id) ? "1" : "0";
    }

    /** The sheet collected, or with is_coll "1" (it is collected now) taken out; answers the new is_coll. */
    private Object collectSheet(Req r) throws Fail {
        Map<String, Boolean> mine = sheetColl.computeIfAbsent(online.key(r), k -> new java.util.LinkedHashMap<>());
        if ("1".equals(r.get("is_coll"))) mine.remove(sheet(r)[0]);
        else mine.put(sheet(r)[0], true);
        return collected(r, sheet(r)[0]);
    }

    private JsonObject chapterOf(String id) {
        return TiKuOnlineHandlers.find(store.data.getAsJsonObject("tiku_online").getAsJsonArray("chapters"), id);
    }

    /** SheetQuestionBean: a flat sheet's questions, or those of chapter_id of a sheet by chapters. */
    private JsonObject sheetQuestions(Req r) throws Fail {
        String[] sh = sheet(r);
        if (unlock(r, sh).equals("0")) throw new Fail("400", "题单未解锁");
        JsonObject chapter = new JsonObject();
        String[] ids = sh[5].split(",");
        if (sh[3].equals("1")) {
            if (!sh[5].contains(r.get("chapter_id")) || r.get("chapter_id").isEmpty()) throw new Fail("400", "章节不存在");
            chapter = chapterOf(r.get("chapter_id"));
            List<String> qs = new ArrayList<>();
            chapter.getAsJsonArray("questions").forEach(q -> qs.add(q.getAsString()));
            ids = qs.toArray(new String[0]);
        } else {
            chapter.addProperty("chapter_id", sh[0]);
            chapter.addProperty("title", sh[1]);
        }
        JsonObject o = new JsonObject();
        o.add("list", questions(r, sh, ids, chapter));
        o.add("material", new JsonArray());
        return o;
    }

    /** SheetChapterData: the chapters with question, right and wrong counts; with is_wrong "1" only
     * those holding questions in the sheet's 错题. */
    private JsonObject sheetChapters(Req r) throws Fail {
        String[] sh = sheet(r);
        Map<String, JsonObject> mine = answers(r);
        Map<String, Boolean> missed = r.user == null ? new HashMap<>() : online.sheetWrong.getOrDefault(wrongKey(r), new HashMap<>());
        JsonArray list = new JsonArray();
        for (String id : sh[3].equals("1") ? sh[5].split(",") : new String[0]) {
            JsonObject src = chapterOf(id), c = new JsonObject();
            int right = 0, wrong = 0, n = 0, kept = 0, inWrong = 0;
            for (com.google.gson.JsonElement q : src.getAsJsonArray("questions")) {
                JsonObject a = mine.get(q.getAsString());
                n++;
                if (!uncollected(r, q.getAsString())) kept++;
                if (missed.containsKey(q.getAsString())) inWrong++;
                if (a != null && "1".equals(a.get("is_right").getAsString())) right++; else if (a != null) wrong++;
            }
            if ("1".equals(r.get("is_wrong")) && inWrong == 0 || "1".equals(r.get("is_coll")) && kept == 0) continue;
            for (String f : CHAPTER_FIELDS) c.addProperty(f, "");
            c.addProperty("chapter_id", id);
            c.addProperty("parent_id", "0");
            c.addProperty("chapter_parent_id", "0");
            c.addProperty("sheet_id", sh[0]);
            c.addProperty("title", src.get("title").getAsString());
            c.addProperty("question_num", String.valueOf(n));
            c.addProperty("right_num", String.valueOf(right));
            c.addProperty("wrong_num", String.valueOf(wrong));
            c.addProperty("is_unlock", unlock(r, sh));
            c.add("chapter_list", new JsonArray());
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("chapter_list", list);
        return o;
    }
}
