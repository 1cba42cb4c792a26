// Stand-in backend endpoints (see BackendServer) of the question engine and chapter practice: the
// chapter tree of a bank's tab (a chapter locked for a share opened per user by one, its share sending the
// chapter's page on the stand-in's own host), a chapter's questions for the answer card and the answering
// screens, storing answers and wrong questions (移除 and 答对移出错题 take them out, 重做 clears answers), the
// wrong-question chapters, a report's share card, a question's pictures and analysis video, and a test centre's
// tagged questions, the collection's questions, and exporting the wrong book, notes or collection
// (once unlocked by a market review or a share, a few files a day). Chapters, past papers by year
// and questions come from data.json ("tiku_online"); answers, collections, export unlocks and files are kept per user
// and bank while the server runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class TiKuOnlineHandlers {

    /** The String fields of OnlineQuestionBean the app reads; missing ones are answered as "". */
    private static final String[] QUESTION_FIELDS = {"answer", "blanks_answer", "chapter_disorder_id",
            "chapter_disorder_parent_id", "chapter_id", "chapter_parent_id", "chapter_parent_title", "chapter_title",
            "collect_count", "comment_count", "cron_comment_count", "ctime", "difficulty", "explain", "explain_img",
            "explainn", "explainn_img", "is_case", "is_coll", "is_comment", "is_del", "is_high_test", "is_note",
            "is_right", "is_wrong", "media_id", "media_img", "number", "question_id", "question_type", "recovery",
            "recovery_img", "related_question", "restore", "restore_img", "restoren", "right_count", "s_a", "s_a_img",
            "s_b", "s_b_img", "s_c", "s_c_img", "s_d", "s_d_img", "s_e", "s_e_img", "s_num", "score", "syllabus",
            "tags_remarks", "title", "title_img", "type", "user_answer", "user_right_count", "user_wrong_count",
            "wrong_count", "year", "year_id", "year_parent_id", "right_percent", "materials_id", "question_type_tips",
            "page_num", "source", "tab_key"};

    private final Store store;
    private final BackendServer server;
    /** user id + bank -> question id -> the last answer sent ({user_answer, is_right}). */
    final Map<String, Map<String, JsonObject>> answers = new HashMap<>();
    /** user id + bank -> question ids in the wrong-question book. */
    final Map<String, Map<String, Boolean>> wrong = new HashMap<>();
    /** user id + bank + tab_key + record type -> the last progress record sent (an OnlineUserAnswerCacheBean). */
    private final Map<String, JsonObject> records = new HashMap<>();
    /** Keeps the comments whose count each question carries. */
    ForumHandlers forum;

    TiKuOnlineHandlers(BackendServer s) {
        server = s;
        store = s.store;
        s.route("/tiku/home_list", Auth.NONE, r -> "man_machine".equals(r.get("tab_key")) ? machineHome(r) : chapters(r, false));
        s.route("/tiku/home_wrong", Auth.USER, r -> chapters(r, true));
        s.route("/tiku/add_unlock", Auth.USER, this::unlockChapter);
        s.route("/tiku/chapter_page", Auth.RAW, this::chapterPage);
        s.route("/tiku/online/question/list", Auth.NONE, r -> questionList(r, null));
        s.route("/tiku/online/question/wrong_list", Auth.USER, r -> questionList(r, wrong.getOrDefault(key(r), new HashMap<>())));
        s.route("/coll/question_list", Auth.USER, r -> questionList(r, coll.getOrDefault(key(r), new HashMap<>())));
        s.route("/tiku/add_answer", Auth.USER, this::addAnswer);
        s.route("/tiku/add_wrong_answer", Auth.USER, r -> addWrong(r, ""));
        s.route("/tiku/clear_wrong_answer", Auth.USER, r -> { takeOut(wrong.get(key(r)), r.get("question_id")); return new JsonArray(); });
        s.route("/tiku/remove_wrong_answer", Auth.USER, r -> { takeOut(wrong.get(key(r)), r.get("question_ids")); return new JsonObject(); });
        s.route("/tiku/online/question/redo", Auth.USER, r -> { takeOut(answers.get(key(r)), r.get("question_ids")); return new JsonArray(); });
        s.route("/tiku/rand_question", Auth.USER, this::randScope);
        s.route("/tiku/get_rand_question_num", Auth.NONE, r -> String.valueOf(randPeople.getOrDefault(r.get("app_id"), 0)));
        s.route("/tiku/add_rand_question_num", Auth.USER, r -> randPeople.merge(r.get("app_id"), 1, Integer::sum));
        s.route("/tiku/online/rand_question_list", Auth.USER, this::randQuestions);
        s.route("/tiku/add_rand_button_unlock", Auth.USER, r -> new JsonObject());
        s.route("/tiku/get_school_list", Auth.NONE, this::schools);
        s.route("/tiku/add_tiku_sear", Auth.USER, this::addSearch);
        s.route("/tiku/get_tiku_sear", Auth.USER, r -> { JsonObject o = new JsonObject(); o.addProperty("record", searches.getOrDefault(key(r), "")); return o; });
        s.route("tiku/machine/sheet", Auth.NONE, this::machinePapers);
        s.route("/tiku/get_year_detail", Auth.NONE, this::yearDetail);
        s.route("/tiku/search_question_list", Auth.NONE, this::search);
        s.route("/tiku/list_question", Auth.NONE, this::listQuestions);
        s.route("/book/book_list", Auth.NONE, this::books);
        s.route("/tiku/get_sheet_category", Auth.NONE, this::sheetGroup);
        s.route("/coll/coll", Auth.USER, this::collect);
        s.route("/coll/home_coll", Auth.USER, this::collChapters);
        s.route("/tiku/machine/sheet_questions", Auth.NONE, this::machineQuestions);
        s.route("/tiku/add_sheet_answer", Auth.USER, r -> {
            JsonArray given = parse(r.get("answer"));
            keepAnswers(answers.computeIfAbsent(key(r), k -> new LinkedHashMap<>()), given);
            keepAnswers(handedIn.computeIfAbsent(key(r), k -> new LinkedHashMap<>()).computeIfAbsent(r.get("sheet_id"), k -> new LinkedHashMap<>()), given);
            return new JsonArray();
        });
        s.route("/tiku/machine/review", Auth.USER, this::machineReview);
        s.route("/export/export_info", Auth.USER, this::exportInfo);
        s.route("/export/add_unlock", Auth.USER, this::exportUnlock);
        s.route("/export/export_shert_url", Auth.USER, this::export);
        s.route("/tiku/add_sheet_wrong_answer", Auth.USER, r -> { addWrong(r, r.get("sheet_id")); return new JsonArray(); });
        s.route("/tiku/get_exam_share", Auth.USER, this::examShare);
        s.route("/tiku/get_question_imgs", Auth.NONE, this::questionImgs);
        s.route("/tiku/get_question_media", Auth.NONE, this::questionMedia);
        s.route("/tiku/add_year_record", Auth.USER, this::addRecord);
        s.route("/tiku/get_record", Auth.USER, r -> {
            JsonObject kept = records.get(key(r) + "/" + r.get("tab_key") + "/" + r.get("type"));
            if (kept == null) throw new Fail("400", "暂无做题记录");
            return kept;
        });
    }

    private JsonObject data() { return store.data.getAsJsonObject("tiku_online"); }

    String key(Req r) throws Fail { return r.need().id + "/" + r.get("app_id"); }

    /** OnLineChapterBean tree: count, right_count and wrong_count from the user's answers; with
     * onlyWrong, only the chapters that hold wrong-book questions, counting those. The year tab
     * (tab_key "year") has the past papers by year instead: those of year, or of the years in
     * max_min_year ("max,min"), when given. */
    private Object chapters(Req r, boolean onlyWrong) throws Fail {
        Map<String, JsonObject> mine = r.user == null ? new HashMap<>() : answers.getOrDefault(key(r), new HashMap<>());
        Map<String, Boolean> book = r.user == null ? new HashMap<>() : wrong.getOrDefault(key(r), new HashMap<>());
        boolean years = !onlyWrong && "year".equals(r.get("tab_key"));
        String[] range = r.get("max_min_year").split(",");
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray(years ? "years" : "chapters")) {
            if (years && !r.get("year").isEmpty() && !r.get("year").equals(e.getAsJsonObject().get("year").getAsString())) continue;
            if (years && range.length == 2 && (e.getAsJsonObject().get("year").getAsString().compareTo(range[0]) > 0
                    || e.getAsJsonObject().get("year").getAsString().compareTo(range[1]) < 0)) continue;
            JsonObject c = chapter(e.getAsJsonObject(), mine, book, onlyWrong);
            if (c != null) out.add(c);
        }
        if (r.user != null) opened(out, unlocked.getOrDefault(key(r), new HashMap<>()), false);
        return out;
    }

    /** user id + bank -> the locked chapters the user unlocked by a share or a market review. */
    private final Map<String, Map<String, Boolean>> unlocked = new HashMap<>();

    /** Marks the chapters the user unlocked, and those under them, open. */
    private static void opened(JsonArray chapters, Map<String, Boolean> ids, boolean in) {
        for (JsonElement e : chapters) {
            JsonObject c = e.getAsJsonObject();
            boolean here = in || ids.containsKey(c.get("chapter_id").getAsString());
            if (here) c.addProperty("is_unlock", "1");
            if (c.has("list")) opened(c.getAsJsonArray("list"), ids, here);
        }
    }

    /** share_type "1" (a share) or "40" (a market review) unlocks chapter_id, a locked chapter whose
     * unlock_type asks for that, for the user; a chapter sold (or of another unlock type) stays locked. */
    private Object unlockChapter(Req r) throws Fail {
        JsonObject chapter = find(data().getAsJsonArray("chapters"), r.get("chapter_id"));
        if (chapter == null) throw new Fail("400", "章节不存在");
        if (!chapter.has("unlock_type") || !chapter.get("unlock_type").getAsString().equals(r.get("share_type"))) {
            throw new Fail("400", "该章节不能这样解锁");
        }
        unlocked.computeIfAbsent(key(r), k -> new LinkedHashMap<>()).put(r.get("chapter_id"), true);
        return new JsonArray();
    }

    /** A chapter's page, which the share of a chapter locked for a share sends: its title and its sections'. */
    private Object chapterPage(Req r) throws Fail {
        JsonObject c = find(data().getAsJsonArray("chapters"), r.get("chapter_id"));
        if (c == null) throw new Fail("404", "章节不存在");
        StringBuilder html = new StringBuilder("<html><body><h3>").append(c.get("title").getAsString()).append("</h3>");
        if (c.has("list")) for (JsonElement e : c.getAsJsonArray("list")) html.append("<p>").append(e.getAsJsonObject().get("title").getAsString()).append("</p>");
        return new BackendServer.Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    static JsonObject chapter(JsonObject src, Map<String, JsonObject> mine, Map<String, Boolean> book, boolean onlyWrong) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"chapter_id", "title", "parent_id", "is_unlock", "unlock_type", "unlock_title"}) {
            c.addProperty(f, src.has(f) ? src.get(f).getAsString() : "");
        }
        if ("1".equals(c.get("unlock_type").getAsString())) {     // locked for a share: the page its share sends
            c.addProperty("unlock_share_url", "{host}/tiku/chapter_page?chapter_id=" + c.get("chapter_id").getAsString());
        }
        int count = 0, right = 0, wrongCount = 0;
        JsonArray list = new JsonArray();
        if (src.has("list")) {
            for (JsonElement e : src.getAsJsonArray("list")) {
                JsonObject child = chapter(e.getAsJsonObject(), mine, book, onlyWrong);
                if (child == null) continue;
                list.add(child);
                count += child.get("count").getAsInt();
                right += child.get("right_count").getAsInt();
                wrongCount += child.get("wrong_count").getAsInt();
            }
        } else {
            for (JsonElement q : src.getAsJsonArray("questions")) {
                String id = q.getAsString();
                if (onlyWrong && !book.containsKey(id)) continue;
                count++;
                JsonObject a = mine.get(id);
                if (a != null && "1".equals(a.get("is_right").getAsString())) right++;
                else if (a != null) wrongCount++;
            }
        }
        if (onlyWrong && count == 0) return null;
        c.add("list", list);
        c.addProperty("count", String.valueOf(count));
        c.addProperty("right_count", String.valueOf(right));
        c.addProperty("wrong_count", String.valueOf(wrongCount));
        return c;
    }

    /** TiKuOnlineAnswerCardBean of the chapter child_id: its questions (with only, those in that
     * book: the wrong-question book or the collection), numbered, with the user's answers (a left past paper's, those of its progress). */
    private Object questionList(Req r, Map<String, Boolean> only) throws Fail {
        JsonObject chapter = chapterOrPaper(r.get("child_id"));
        if (chapter == null || !chapter.has("questions")) throw new Fail("400", "章节不存在");
        Map<String, Boolean> open = r.user == null ? new HashMap<>() : unlocked.getOrDefault(key(r), new HashMap<>());
        if ("0".equals(chapter.has("is_unlock") ? chapter.get("is_unlock").getAsString() : "1")
                && !open.containsKey(chapter.get("chapter_id").getAsString())
                && !open.containsKey(chapter.has("parent_id") ? chapter.get("parent_id").getAsString() : "")) throw new Fail("400", "章节未解锁");
        Map<String, JsonObject> mine = r.user == null ? new HashMap<>() : answers.getOrDefault(key(r), new HashMap<>());
        String[] progress = r.user == null ? null : paperRecords.get(key(r) + "/" + chapter.get("chapter_id").getAsString());
        if (progress != null) keepAnswers(mine = new HashMap<>(), parse(progress[0]));    // a left past paper: its answers so far
        JsonObject questions = data().getAsJsonObject("questions");
        JsonArray list = new JsonArray();
        Map<String, Boolean> collected = r.user == null ? new HashMap<>() : coll.getOrDefault(key(r), new HashMap<>());
        for (JsonElement id : chapter.getAsJsonArray("questions")) {
            if (only != null && !only.containsKey(id.getAsString())) continue;
            JsonObject q = question(questions.getAsJsonObject(id.getAsString()), chapter, r.get("tab_key"));
            JsonObject a = mine.get(q.get("question_id").getAsString());
            if (a != null) {
                q.addProperty("user_answer", a.get("user_answer").getAsString());
                q.addProperty("is_right", a.get("is_right").getAsString());
            }
            if (collected.containsKey(id.getAsString())) q.addProperty("is_coll", "1");
            if (q.get("score").getAsString().isEmpty()) q.addProperty("score", "1");    // a point each, as a paper's intro counts
            counts(q, r);
            list.add(q);
        }
        numbered(list);
        JsonObject o = new JsonObject();
        o.add("info", new JsonArray());
        o.add("list", list);
        o.add("materials_list", new JsonArray());
        o.addProperty("is_review", "0");
        return o;
    }

    /** The question's counts: all users' last answers right and wrong, the caller's, how many
     * users collected it and its comments in its tab. */
    void counts(JsonObject q, Req r) throws Fail {
        String id = q.get("question_id").getAsString(), mine = r.user == null ? "" : key(r);
        int right = 0, wrongs = 0, collected = 0;
        for (Map.Entry<String, Map<String, JsonObject>> e : answers.entrySet()) {
            JsonObject a = e.getValue().get(id);
            if (a == null) continue;
            boolean isRight = "1".equals(a.get("is_right").getAsString());
            if (isRight) right++; else wrongs++;
            if (e.getKey().equals(mine)) {
                q.addProperty("user_right_count", isRight ? "1" : "0");
                q.addProperty("user_wrong_count", isRight ? "0" : "1");
            }
        }
        for (Map<String, Boolean> c : coll.values()) if (c.containsKey(id)) collected++;
        q.addProperty("right_count", String.valueOf(right));
        q.addProperty("wrong_count", String.valueOf(wrongs));
        q.addProperty("collect_count", String.valueOf(collected));
        q.addProperty("comment_count", String.valueOf(forum.commentsOn(q.get("tab_key").getAsString(), id).size()));
        if (q.get("user_right_count").getAsString().isEmpty()) q.addProperty("user_right_count", "0");
        if (q.get("user_wrong_count").getAsString().isEmpty()) q.addProperty("user_wrong_count", "0");
    }

    /** Gives each question its place in the list as s_num (the answer card's number), counting from 1. */
    static JsonArray numbered(JsonArray list) {
        for (int i = 0; i < list.size(); i++) list.get(i).getAsJsonObject().addProperty("s_num", String.valueOf(i + 1));
        return list;
    }

    /** The chapter, or past paper (or year), with this id; null if none. */
    private JsonObject chapterOrPaper(String id) {
        JsonObject c = find(data().getAsJsonArray("chapters"), id);
        return c != null ? c : find(data().getAsJsonArray("years"), id);
    }

    static JsonObject find(JsonArray chapters, String id) {
        for (JsonElement e : chapters) {
            JsonObject c = e.getAsJsonObject();
            if (id.equals(c.get("chapter_id").getAsString())) return c;
            if (c.has("list")) {
                JsonObject f = find(c.getAsJsonArray("list"), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** OnlineQuestionBean: the stored fields, "" for the others, the options as OptionBean. */
    static JsonObject question(JsonObject src, JsonObject chapter, String tabKey) {
        JsonObject q = new JsonObject();
        for (String f : QUESTION_FIELDS) q.addProperty(f, src.has(f) ? src.get(f).getAsString() : "");
        q.addProperty("chapter_id", chapter.get("chapter_id").getAsString());
        q.addProperty("chapter_parent_id", chapter.has("parent_id") ? chapter.get("parent_id").getAsString() : "");
        q.addProperty("chapter_title", chapter.get("title").getAsString());
        q.addProperty("tab_key", tabKey);
        JsonArray options = new JsonArray();
        if (src.has("options")) {
            for (Map.Entry<String, JsonElement> e : src.getAsJsonObject("options").entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("question_id", src.get("question_id").getAsString());
                o.addProperty("key", e.getKey());
                o.addProperty("value", e.getValue().getAsString());
                o.addProperty("img", "");
                o.addProperty("isSelect", "2");
                options.add(o);
                q.addProperty("s_" + e.getKey().toLowerCase(), e.getValue().getAsString());
            }
        }
        q.add("option", options);
        q.add("question_list", new JsonArray());
        return q;
    }

    /** answer: a JSON array of the user's answers (question_id, user_answer or, from a book, answer, is_right); the last
     * answer of each question is kept. */
    private Object addAnswer(Req r) throws Fail {
        keepAnswers(answers.computeIfAbsent(key(r), k -> new LinkedHashMap<>()), parse(r.get("answer")));
        return new JsonArray();
    }

    private static void keepAnswers(Map<String, JsonObject> mine, JsonArray given) {
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("question_id")) continue;
            JsonObject kept = new JsonObject();
            kept.addProperty("user_answer", a.has("user_answer") ? a.get("user_answer").getAsString() : a.has("answer") ? a.get("answer").getAsString() : "");
            kept.addProperty("is_right", a.has("is_right") ? a.get("is_right").getAsString() : "");
            mine.put(a.get("question_id").getAsString(), kept);
        }
    }

    /** user id + bank + paper (chapter_id) -> a past paper's progress: {record_str, answer_time}. */
    private final Map<String, String[]> paperRecords = new HashMap<>();
    /** user id + bank + paper (chapter_id) -> its last hand-in: {score, answers}. */
    private final Map<String, String[]> handIns = new HashMap<>();

    /** A past paper (type "2") handed in: answer, its answers, kept as answers, and its progress dropped;
     * or its progress: record_str, the answers so far, and answer_time, the seconds spent. Otherwise
     * record_str: the answer the user stopped at in a chapter or year list, kept as the progress record. */
    private Object addRecord(Req r) throws Fail {
        String paper = key(r) + "/" + r.get("chapter_id");
        if ("2".equals(r.get("type")) && !r.get("answer").isEmpty()) {
            keepAnswers(answers.computeIfAbsent(key(r), k -> new LinkedHashMap<>()), parse(r.get("answer")));
            paperRecords.remove(paper);
            handIns.put(paper, new String[]{r.get("score"), r.get("answer")});
            return new JsonObject();
        }
        if ("2".equals(r.get("type"))) {
            parse(r.get("record_str"));
            paperRecords.put(paper, new String[]{r.get("record_str"), String.valueOf(r.num("answer_time", 0))});
            return new JsonObject();
        }
        try {
            records.put(key(r) + "/" + r.get("tab_key") + "/" + r.get("type"), JsonParser.parseString(r.get("record_str")).getAsJsonObject());
        } catch (RuntimeException e) {
            throw new Fail("400", "记录格式错误");
        }
        return new JsonObject();
    }

    /** user id + bank + sheet id -> the question ids in that sheet's 错题. */
    final Map<String, Map<String, Boolean>> sheetWrong = new HashMap<>();

    /** answer: a JSON array of wrong answers; their questions go into the wrong-question book (and, given a sheet, into its 错题). */
    private Object addWrong(Req r, String sheet) throws Fail {
        Map<String, Boolean> book = wrong.computeIfAbsent(key(r), k -> new LinkedHashMap<>());
        Map<String, Boolean> ofSheet = sheet.isEmpty() ? new HashMap<>() : sheetWrong.computeIfAbsent(key(r) + "/" + sheet, k -> new LinkedHashMap<>());
        for (JsonElement e : parse(r.get("answer"))) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("question_id")) { book.put(a.get("question_id").getAsString(), true); ofSheet.put(a.get("question_id").getAsString(), true); }
        }
        return new JsonObject();
    }

    /** Takes the question ids (comma separated) out of the map (a book, or answers), those that are in it. */
    static void takeOut(Map<String, ?> from, String ids) {
        for (String id : ids.split(",")) if (from != null) from.remove(id);
    }

    /** ExamShareInfo of a report: a picture of the bank's card, and a line for each band of the right rate (the report picks one). */
    private Object examShare(Req r) throws Fail {
        JsonObject bank = store.bank(r.get("app_id"), r.get("app_type"));
        if (bank == null) throw new Fail("400", "题库不存在");
        String title = bank.get("title").getAsString();
        JsonArray lines = new JsonArray();
        for (String s : new String[]{"%s刷题打卡，继续加油", "%s稳步提升中", "%s已过大半，冲刺在望", "%s高分在握"}) lines.add(String.format(s, title));
        JsonObject o = new JsonObject();
        o.addProperty("share_img", "{host}/img?c=5c6bc0&w=600&h=800");
        o.add("share_txt", lines);
        return o;
    }

    /** QuestionImgBean of question_id: the pictures data.json gives its analysis, recovery and restore ("images"; none else). */
    private Object questionImgs(Req r) throws Fail {
        JsonObject q = data().getAsJsonObject("questions").getAsJsonObject(r.get("question_id")), o = new JsonObject();
        if (q == null) throw new Fail("400", "题目不存在");
        JsonObject images = q.has("images") ? q.getAsJsonObject("images") : new JsonObject();
        for (String f : new String[]{"explain_img", "recovery_img", "restore_img"}) o.add(f, images.has(f) ? images.get(f).deepCopy() : new JsonArray());
        return o;
    }

    /** TiKuMediaBean of question_id: the analysis video data.json gives it ("media"), open (is_unlock) as a course's lesson is: to a holder of a paid order of its goods (service_id). */
    private Object questionMedia(Req r) throws Fail {
        JsonObject q = data().getAsJsonObject("questions").getAsJsonObject(r.get("question_id"));
        if (q == null || !q.has("media")) throw new Fail("400", "该题暂无视频解析");
        JsonObject o = q.getAsJsonObject("media").deepCopy();
        o.addProperty("question_id", r.get("question_id"));
        o.addProperty("is_unlock", o.has("service_id") && store.paid(r.user, o.get("service_id").getAsString()) ? "1" : "0");
        return o;
    }

    /** Random practice: how many people assembled questions, per bank. */
    private final Map<String, Integer> randPeople = new HashMap<>();
    /** The search record (the chosen schools by tab) per user and bank. */
    private final Map<String, String> searches = new HashMap<>();

    /** TiKuOnlineRandomBean: the bank's top chapters as the scope (no years), all open. */
    private Object randScope(Req r) {
        JsonArray chapters = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) {
            JsonObject c = new JsonObject();
            for (String f : new String[]{"chapter_id", "title", "is_unlock"}) c.add(f, e.getAsJsonObject().get(f));
            chapters.add(c);
        }
        JsonObject lock = new JsonObject();
        lock.addProperty("is_unlock", "1");
        JsonObject o = new JsonObject();
        o.add("chapter_list", chapters);
        o.add("year_list", new JsonArray());
        o.addProperty("is_rand_chapter_unlock", "1");
        o.addProperty("is_rand_year_unlock", "1");
        o.addProperty("is_review", "0");
        o.add("btn_unlock_info", lock);
        return o;
    }

    /** TiKuOnlineAnswerCardBean: up to num questions of the open chapters in chapter_id (comma
     * separated), of the types in type (all when empty). */
    private Object randQuestions(Req r) throws Fail {
        java.util.List<String> ids = java.util.Arrays.asList(r.get("chapter_id").split(","));
        java.util.List<String> types = java.util.Arrays.asList(r.get("type").split(","));
        int num = r.num("num", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) {
            if (ids.contains(e.getAsJsonObject().get("chapter_id").getAsString())) collect(e.getAsJsonObject(), types, num, list, r.get("tab_key"));
        }
        if (list.size() == 0) throw new Fail("400", "没有符合条件的题目");
        for (JsonElement q : list) counts(q.getAsJsonObject(), r);
        JsonObject o = new JsonObject();
        o.add("info", new JsonArray());
        o.add("list", numbered(list));
        o.add("materials_list", new JsonArray());
        o.addProperty("is_review", "0");
        return o;
    }

    private void collect(JsonObject chapter, java.util.List<String> types, int num, JsonArray out, String tabKey) {
        if ("0".equals(chapter.has("is_unlock") ? chapter.get("is_unlock").getAsString() : "1")) return;
        if (chapter.has("list")) {
            for (JsonElement e : chapter.getAsJsonArray("list")) collect(e.getAsJsonObject(), types, num, out, tabKey);
            return;
        }
        for (JsonElement id : chapter.getAsJsonArray("questions")) {
            JsonObject q = data().getAsJsonObject("questions").getAsJsonObject(id.getAsString());
            if (out.size() < num && (types.contains("") || types.contains(q.get("type").getAsString()))) out.add(question(q, chapter, tabKey));
        }
    }

    /** Schools by province; type "1" the bachelor ones, "2" the junior-college ones. */
    private static final String[][] SCHOOLS = {
            {"s1", "四川大学", "四川", "1", "0"}, {"s2", "成都医学院", "四川", "1", "1"},
            {"s3", "北京大学", "北京", "1", "0"}, {"s4", "首都医科大学", "北京", "1", "0"},
            {"s5", "北京卫生职业学院", "北京", "0", "1"},
    };

    private Object schools(Req r) {
        JsonArray list = new JsonArray();
        for (String[] s : SCHOOLS) {
            if (!("1".equals(r.get("type")) ? s[3] : s[4]).equals("1")) continue;
            JsonObject o = new JsonObject();
            o.addProperty("school_id", s[0]);
            o.addProperty("school_title", s[1]);
            o.addProperty("province_name", s[2]);
            o.addProperty("is_benke", s[3]);
            o.addProperty("is_zhuanke", s[4]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private Object addSearch(Req r) throws Fail {
        if (r.get("record").trim().isEmpty()) throw new Fail("400", "搜索内容不能为空");
        searches.put(key(r), r.get("record"));
        return new JsonArray();
    }

    /** YearIntroResult of the paper chapter_id: its question count, one point and one minute a
     * question, how many users answered in it, the score and answers of the user's last hand-in, and
     * the user's progress in it (answers so far, seconds spent). */
    private Object yearDetail(Req r) throws Fail {
        JsonObject chapter = chapterOrPaper(r.get("chapter_id"));
        if (chapter == null || !chapter.has("questions")) throw new Fail("400", "试卷不存在");
        JsonArray ids = chapter.getAsJsonArray("questions");
        int people = 0;
        for (Map.Entry<String, Map<String, JsonObject>> e : answers.entrySet()) {
            boolean did = false;
            for (JsonElement id : ids) did |= e.getValue().containsKey(id.getAsString());
            if (did) people++;
        }
        JsonObject o = new JsonObject();
        o.addProperty("test_title", chapter.get("title").getAsString());
        o.addProperty("test_paper", "");
        o.addProperty("total_number", String.valueOf(ids.size()));
        o.addProperty("total_score", String.valueOf(ids.size()));
        o.addProperty("duration", String.valueOf(ids.size() * 60));
        o.addProperty("answer_number", String.valueOf(people));
        String paper = r.user == null ? "" : key(r) + "/" + chapter.get("chapter_id").getAsString();
        String[] last = handIns.get(paper), progress = paperRecords.get(paper);
        o.addProperty("score", last == null ? "" : last[0]);
        o.addProperty("answer", last == null ? "" : last[1]);
        o.addProperty("record_str", progress == null ? "" : progress[0]);
        o.addProperty("answer_time", progress == null ? "0" : progress[1]);
        o.add("question_type", new JsonArray());
        return o;
    }

    /** TiKuOnlineAnswerCardBean {list}: page (from 1, page_size each) of the questions of the open
     * chapters whose title holds each term of keyword (terms part at spaces, as the app's highlight does). */
    private Object search(Req r) throws Fail {
        JsonArray all = new JsonArray(), list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) collect(e.getAsJsonObject(), java.util.Collections.singletonList(""), Integer.MAX_VALUE, all, "search");
        String[] terms = r.get("keyword").replace('\u3000', ' ').trim().split(" +");
        for (JsonElement q : all) {
            boolean hit = true;
            for (String t : terms) hit &= q.getAsJsonObject().get("title").getAsString().contains(t);
            if (hit) list.add(q);
        }
        for (JsonElement q : list) counts(q.getAsJsonObject(), r);
        numbered(list);
        int size = Math.max(1, r.num("page_size", 20)), from = (Math.max(1, r.num("page", 1)) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) page.add(list.get(i));
        JsonObject o = new JsonObject();
        o.add("list", page);
        return o;
    }

    /** TiKuOnlineAnswerCardBean {list}: those of question_ids (a test centre's tags) in the open chapters. */
    private Object listQuestions(Req r) throws Fail {
        JsonArray all = new JsonArray(), list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) collect(e.getAsJsonObject(), java.util.Collections.singletonList(""), Integer.MAX_VALUE, all, r.get("tab_key"));
        java.util.List<String> ids = java.util.Arrays.asList(r.get("question_ids").split(","));
        for (JsonElement q : all) if (ids.contains(q.getAsJsonObject().get("question_id").getAsString())) list.add(q);
        for (JsonElement q : list) counts(q.getAsJsonObject(), r);
        JsonObject o = new JsonObject();
        o.add("list", numbered(list));
        o.add("materials_list", new JsonArray());
        return o;
    }

    /** The bank's books: id, title; is_all "1" lists them all, "2" those whose code the user scanned (none here).
     * b3 is a set of mock exams (BookHandlers: type "muster"), opening the mock-exam group g1. */
    private static final String[][] BOOKS = {{"b1", "口腔执业医师通关教材"}, {"b2", "口腔执业医师历年真题精解"}, {"b3", "口腔执医模考套卷"}};

    private Object books(Req r) {
        JsonArray list = new JsonArray();
        if (!"1".equals(r.get("is_all"))) return list;
        for (String[] b : BOOKS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", b[0]);
            o.addProperty("title", b[1]);
            o.addProperty("cover_img_url", "");
            list.add(o);
        }
        return list;
    }

    /** user id + bank -> collected question ids. */
    final Map<String, Map<String, Boolean>> coll = new HashMap<>();

    /** Collects question_id, or takes it out of the collection when it is in already. */
    private Object collect(Req r) throws Fail {
        Map<String, Boolean> mine = coll.computeIfAbsent(key(r), k -> new LinkedHashMap<>());
        if (mine.remove(r.get("question_id")) == null) mine.put(r.get("question_id"), true);
        return new JsonArray();
    }

    /** The chapter tree of the collected questions, counted as the wrong-question book is. */
    private Object collChapters(Req r) throws Fail {
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) {
            JsonObject c = chapter(e.getAsJsonObject(), answers.getOrDefault(key(r), new HashMap<>()), coll.getOrDefault(key(r), new HashMap<>()), true);
            if (c != null) out.add(c);
        }
        return out;
    }

    /** Mock-exam groups: group id, title and the shop's goods (ShopHandlers GOODS) of the set that opens its locked papers,
     * its categories; each category: title, then its papers (id, title, open, sheet_type; "50": a mock exam, "70": a
     * textbook), sheets that TiKuSheetHandlers knows. */
    static final String[][][] GROUPS = {{{"g1", "口腔执医模考", "506"}, {"基础模考", "k1", "基础模考卷一", "1", "50", "k2", "基础模考卷二", "0", "50"},
            {"冲刺模考", "k3", "冲刺模考卷一", "1", "50"}, {"通关教材", "t1", "口腔解剖生理学通关教材", "1", "70"}}};

    /** The goods of the set whose group holds paper sheetId; "" for a paper of no group. */
    static String setOf(String sheetId) {
        for (String[][] g : GROUPS) for (int i = 1; i < g.length; i++) for (int j = 1; j < g[i].length; j += 4) if (g[i][j].equals(sheetId)) return g[0][2];
        return "";
    }

    /** SheetGroupBean of category_id: category_info and cate_info (categories with sheet_list). */
    private Object sheetGroup(Req r) throws Fail {
        for (String[][] g : GROUPS) {
            if (!g[0][0].equals(r.get("category_id"))) continue;
            JsonObject info = new JsonObject();
            info.addProperty("cate_title", g[0][1]);
            info.addProperty("recommend", "");
            JsonArray cates = new JsonArray();
            for (int i = 1; i < g.length; i++) {
                JsonArray sheets = new JsonArray();
                for (int j = 1; j + 3 < g[i].length; j += 4) {
                    JsonObject sh = new JsonObject();
                    sh.addProperty("sheet_id", g[i][j]);
                    sh.addProperty("sheet_title", g[i][j + 1]);
                    String open = "1".equals(g[i][j + 2]) || store.paid(r.user, g[0][2]) ? "1" : "0";   // a holder of the set opens all
                    sh.addProperty("is_unlock", open);
                    sh.addProperty("sheet_type", g[i][j + 3]);
                    sh.addProperty("img_url", "{host}/img?c=" + ("1".equals(open) ? "5c6bc0" : "b0bec5") + "&w=690&h=200"); // the paper's picture: open or locked
                    sh.addProperty("tags_img_url", "");
                    sheets.add(sh);
                }
                JsonObject c = new JsonObject();
                c.addProperty("cate_title", g[i][0]);
                c.add("sheet_list", sheets);
                cates.add(c);
            }
            JsonObject o = new JsonObject();
            o.add("category_info", info);
            o.add("cate_info", cates);
            return o;
        }
        throw new Fail("400", "分类不存在");
    }

    /** Man-machine papers: id, title, exam minutes, open ("1") or locked until bought, score of a question, the
     * shop's goods (ShopHandlers GOODS) that unlocks a locked one. */
    static final String[][] MACHINE = {{"m1", "人机对话模拟卷一", "60", "1", "2", "0"}, {"m2", "人机对话模拟卷二", "60", "0", "2", "505"}};

    /** Whether the paper m is open to the user: open to all, or the user holds a paid order of its goods. */
    private boolean open(String[] m, Req r) {
        return "1".equals(m[3]) || store.paid(r.user, m[5]);
    }

    /** SheetInfoNewBean list; times in minutes, open from an hour ago for a day. */
    private Object machinePapers(Req r) {
        long now = System.currentTimeMillis() / 60000;
        JsonArray list = new JsonArray();
        for (String[] m : MACHINE) {
            JsonObject o = new JsonObject();
            o.addProperty("sheet_id", m[0]);
            o.addProperty("sheet_title", m[1]);
            o.addProperty("sheet_type", "1");
            o.addProperty("exam_time", m[2]);
            o.addProperty("is_unlock", open(m, r) ? "1" : "0");
            o.addProperty("is_pay", open(m, r) ? "0" : "1");
            o.addProperty("service_id", m[5]);
            o.addProperty("unlock_mode", "2");
            o.addProperty("date_start", String.valueOf(now - 60));
            o.addProperty("date_end", String.valueOf(now + 24 * 60));
            o.addProperty("current_time", String.valueOf(now));
            list.add(o);
        }
        return list;
    }

    /** user id + bank -> sheet id -> the answers handed in to that sheet (question id -> the last answer). */
    final Map<String, Map<String, Map<String, JsonObject>>> handedIn = new HashMap<>();

    /** ManMachineItemBean list: the two kinds of man-machine test; is_answer "1" once the user handed a paper in. */
    private Object machineHome(Req r) throws Fail {
        boolean answered = r.user != null && !handedIn.getOrDefault(key(r), new HashMap<>()).isEmpty();
        JsonArray list = new JsonArray();
        String[][] kinds = {{"1", "人机对话（一）", "逐题作答||限时交卷"}, {"2", "人机对话（二）", "可标疑回看||限时交卷"}};
        for (String[] k : kinds) {
            JsonObject o = new JsonObject();
            o.addProperty("type", k[0]);
            o.addProperty("title", k[1]);
            o.addProperty("desc", k[2]);
            o.addProperty("is_answer", answered ? "1" : "0");
            o.addProperty("url", "");
            o.addProperty("img_url", "");
            list.add(o);
        }
        return list;
    }

    /** MachineReviewBean list: the man-machine papers the user handed in. */
    private Object machineReview(Req r) throws Fail {
        java.util.Set<String> mine = handedIn.getOrDefault(key(r), new HashMap<>()).keySet();
        JsonArray list = new JsonArray();
        for (String[] m : MACHINE) {
            if (!mine.contains(m[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("sheet_id", m[0]);
            o.addProperty("sheet_title", m[1]);
            o.addProperty("sheet_type", "1");
            list.add(o);
        }
        return list;
    }

    /** The names of the question types (type), which a man-machine paper shows as test_type_show. */
    private static final Map<String, String> TYPE_NAMES = Map.of("1", "单选题", "2", "多选题", "3", "判断题", "4", "填空题", "6", "问答题");

    /** OnlineQuestionBean list of an open paper: the questions of the bank's first open chapter, with their type's name. */
    private Object machineQuestions(Req r) throws Fail {
        String[] paper = null;
        for (String[] m : MACHINE) if (m[0].equals(r.get("sheet_id"))) paper = m;
        if (paper == null) throw new Fail("400", "试卷不存在");
        if (!open(paper, r)) throw new Fail("400", "试卷未解锁");
        JsonArray out = new JsonArray();
        JsonObject chapter = data().getAsJsonArray("chapters").get(0).getAsJsonObject().getAsJsonArray("list").get(0).getAsJsonObject();
        collect(chapter, java.util.Collections.singletonList(""), Integer.MAX_VALUE, out, "man_machine");
        for (JsonElement q : out) {
            q.getAsJsonObject().addProperty("score", paper[4]);
            q.getAsJsonObject().addProperty("test_type_show", TYPE_NAMES.getOrDefault(q.getAsJsonObject().get("type").getAsString(), ""));
        }
        return numbered(out);
    }

    /** The note handlers, for exporting notes (set when they are made). */
    NoteHandlers notes;
    /** Exports a user may make a day. */
    private static final int EXPORTS_A_DAY = 3;
    /** user id + bank + tab (wrong, note or coll) -> "1" once the export is unlocked. */
    private final Map<String, String> exportUnlocked = new HashMap<>();
    /** user id + bank -> the days (yyyy-MM-dd) of the exports made. */
    private final Map<String, java.util.List<String>> exportDays = new HashMap<>();

    /** The question ids that tab (wrong, note or coll) exports for the caller. */
    private Map<String, Boolean> exportItems(Req r) throws Fail {
        switch (r.get("tab")) {
            case "wrong": return wrong.getOrDefault(key(r), new HashMap<>());
            case "coll": return coll.getOrDefault(key(r), new HashMap<>());
            case "note": return notes.noted(r);
            default: throw new Fail("400", "导出类型错误");
        }
    }

    private int exportsLeft(Req r) throws Fail {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        return EXPORTS_A_DAY - java.util.Collections.frequency(exportDays.getOrDefault(key(r), new java.util.ArrayList<>()), today);
    }

    /** ExportInfoBean of tab: the bank's question tabs (is_export "1" when there is something to
     * export), the exports left today, and whether the export is unlocked (by a market review). */
    private Object exportInfo(Req r) throws Fail {
        boolean any = !exportItems(r).isEmpty();
        JsonObject bank = store.bank(r.get("app_id"), r.get("app_type"));
        if (bank == null) throw new Fail("400", "题库不存在");
        JsonObject tabs = store.data.getAsJsonObject("home_tab");
        String type = bank.get("app_type").getAsString();
        JsonArray list = new JsonArray();
        for (JsonElement e : tabs.getAsJsonObject(tabs.has(type) ? type : "default").getAsJsonArray("question_tab")) {
            JsonObject t = new JsonObject();
            t.addProperty("key", e.getAsJsonObject().get("key").getAsString());
            t.addProperty("value", e.getAsJsonObject().get("value").getAsString());
            t.addProperty("is_export", any ? "1" : "0");
            list.add(t);
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"down_time", "export_email", "invite_num", "invite_url", "praise_title", "service_id",
                "unlock_head", "unlock_top_img", "unlock_invite_num", "unlock_share_url", "unlock_time", "unlock_title",
                "unlock_title_head", "unlock_wx", "unlock_wx_time", "export_guide_url", "wrong_rate_title", "appId", "tabType",
                "appType", "is_top", "tabKey", "qtt_service_ids", "qtt_url", "qtt_text", "service_prompt_title"}) o.addProperty(f, "");
        o.add("export_info", list);
        o.addProperty("tiku_is_export", "1");
        o.addProperty("refused_export", "0");
        o.addProperty("is_unlock", exportUnlocked.getOrDefault(key(r) + "/" + r.get("tab"), "0"));
        o.addProperty("unlock_type", "40");
        o.addProperty("unlock_mode", "1");
        o.addProperty("is_pay", "0");
        o.addProperty("is_qtt", "0");
        o.addProperty("unlock_img", "{host}/img?c=fb8c00&w=600&h=360");
        o.addProperty("praise_title_a", "去应用市场给我们一个好评");
        o.addProperty("praise_title_b", "好评后即可导出题目");
        o.addProperty("export_num", String.valueOf(EXPORTS_A_DAY));
        o.addProperty("surplus_num", String.valueOf(exportsLeft(r)));
        return o;
    }

    /** share_type "1" (a share) or "40" (a market review) unlocks the tab's export for the caller. */
    private Object exportUnlock(Req r) throws Fail {
        exportItems(r);
        if (!"1".equals(r.get("share_type")) && !"40".equals(r.get("share_type"))) throw new Fail("400", "解锁方式错误");
        exportUnlocked.put(key(r) + "/" + r.get("tab"), "1");
        return new JsonArray();
    }

    /** The address of a zip of the tab's questions (title, options, answer, analysis; the caller's notes under each noted one), once unlocked
     * and while exports are left today; the export is counted. */
    private Object export(Req r) throws Fail {
        Map<String, Boolean> items = exportItems(r);
        if (!"1".equals(exportUnlocked.get(key(r) + "/" + r.get("tab")))) throw new Fail("400", "导出未解锁");
        if (exportsLeft(r) <= 0) throw new Fail("400", "您今日导出次数已达上限，请明日再来吧");
        if (items.isEmpty()) throw new Fail("400", "暂无可导出的题目");
        StringBuilder text = new StringBuilder();
        int n = 0;
        for (String id : items.keySet()) {
            JsonObject q = data().getAsJsonObject("questions").getAsJsonObject(id);
            if (q == null) continue;
            text.append(++n).append(". ").append(q.get("title").getAsString()).append('\n');
            if (q.has("options")) for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("options").entrySet()) {
                text.append("   ").append(e.getKey()).append(". ").append(e.getValue().getAsString()).append('\n');
            }
            text.append("   答案：").append(q.get("answer").getAsString()).append('\n');
            if (q.has("explainn")) text.append("   解析：").append(q.get("explainn").getAsString()).append('\n');
            if ("note".equals(r.get("tab"))) for (String note : notes.contents(r, id)) text.append("   笔记：").append(note).append('\n');
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(r.get("tab") + ".txt"));
            zip.write(text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new Fail("500", e.toString());
        }
        String path = "/export/file/" + store.hex(8) + ".zip";   // the app names the download by its path
        byte[] zip = bytes.toByteArray();
        server.route(path, Auth.RAW, f -> new BackendServer.Raw("application/zip", zip));
        exportDays.computeIfAbsent(key(r), k -> new java.util.ArrayList<>()).add(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        return "{host}" + path;
    }

    private static JsonArray parse(String json) throws Fail {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("400", "答案格式错误");
        }
    }
}
