// Stand-in backend endpoints (see BackendServer) of the question engine and chapter practice: the
// chapter tree of a bank's tab, a chapter's questions for the answer card and the answering screens,
// storing answers and wrong questions, and the wrong-question chapters. Chapters and questions come
// from data.json ("tiku_online"); answers are kept per user and bank while the server runs.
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
    /** user id + bank -> question id -> the last answer sent ({user_answer, is_right}). */
    private final Map<String, Map<String, JsonObject>> answers = new HashMap<>();
    /** user id + bank -> question ids in the wrong-question book. */
    private final Map<String, Map<String, Boolean>> wrong = new HashMap<>();

    TiKuOnlineHandlers(BackendServer s) {
        store = s.store;
        s.route("/tiku/home_list", Auth.NONE, r -> chapters(r, false));
        s.route("/tiku/home_wrong", Auth.USER, r -> chapters(r, true));
        s.route("/tiku/online/question/list", Auth.NONE, this::questionList);
        s.route("/tiku/add_answer", Auth.USER, this::addAnswer);
        s.route("/tiku/add_wrong_answer", Auth.USER, this::addWrong);
    }

    private JsonObject data() { return store.data.getAsJsonObject("tiku_online"); }

    private String key(Req r) throws Fail { return r.need().id + "/" + r.get("app_id"); }

    /** OnLineChapterBean tree: count, right_count and wrong_count from the user's answers; with
     * onlyWrong, only the chapters that hold wrong-book questions, counting those. */
    private Object chapters(Req r, boolean onlyWrong) throws Fail {
        Map<String, JsonObject> mine = r.user == null ? new HashMap<>() : answers.getOrDefault(key(r), new HashMap<>());
        Map<String, Boolean> book = r.user == null ? new HashMap<>() : wrong.getOrDefault(key(r), new HashMap<>());
        JsonArray out = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("chapters")) {
            JsonObject c = chapter(e.getAsJsonObject(), mine, book, onlyWrong);
            if (c != null) out.add(c);
        }
        return out;
    }

    private JsonObject chapter(JsonObject src, Map<String, JsonObject> mine, Map<String, Boolean> book, boolean onlyWrong) {
        JsonObject c = new JsonObject();
        for (String f : new String[]{"chapter_id", "title", "parent_id", "is_unlock", "unlock_type", "unlock_title"}) {
            c.addProperty(f, src.has(f) ? src.get(f).getAsString() : "");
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

    /** TiKuOnlineAnswerCardBean of the chapter child_id: its questions with the user's answers. */
    private Object questionList(Req r) throws Fail {
        JsonObject chapter = find(data().getAsJsonArray("chapters"), r.get("child_id"));
        if (chapter == null || !chapter.has("questions")) throw new Fail("400", "章节不存在");
        if ("0".equals(chapter.has("is_unlock") ? chapter.get("is_unlock").getAsString() : "1")) throw new Fail("400", "章节未解锁");
        Map<String, JsonObject> mine = r.user == null ? new HashMap<>() : answers.getOrDefault(key(r), new HashMap<>());
        JsonObject questions = data().getAsJsonObject("questions");
        JsonArray list = new JsonArray();
        for (JsonElement id : chapter.getAsJsonArray("questions")) {
            JsonObject q = question(questions.getAsJsonObject(id.getAsString()), chapter, r.get("tab_key"));
            JsonObject a = mine.get(q.get("question_id").getAsString());
            if (a != null) {
                q.addProperty("user_answer", a.get("user_answer").getAsString());
                q.addProperty("is_right", a.get("is_right").getAsString());
            }
            list.add(q);
        }
        JsonObject o = new JsonObject();
        o.add("info", new JsonArray());
        o.add("list", list);
        o.add("materials_list", new JsonArray());
        o.addProperty("is_review", "0");
        return o;
    }

    private static JsonObject find(JsonArray chapters, String id) {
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
    private static JsonObject question(JsonObject src, JsonObject chapter, String tabKey) {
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

    /** answer: a JSON array of the user's answers (question_id, user_answer, is_right); the last
     * answer of each question is kept. */
    private Object addAnswer(Req r) throws Fail {
        Map<String, JsonObject> mine = answers.computeIfAbsent(key(r), k -> new LinkedHashMap<>());
        for (JsonElement e : parse(r.get("answer"))) {
            JsonObject a = e.getAsJsonObject();
            if (!a.has("question_id")) continue;
            JsonObject kept = new JsonObject();
            kept.addProperty("user_answer", a.has("user_answer") ? a.get("user_answer").getAsString() : "");
            kept.addProperty("is_right", a.has("is_right") ? a.get("is_right").getAsString() : "");
            mine.put(a.get("question_id").getAsString(), kept);
        }
        return new JsonArray();
    }

    /** answer: a JSON array of wrong answers; their questions go into the wrong-question book. */
    private Object addWrong(Req r) throws Fail {
        Map<String, Boolean> book = wrong.computeIfAbsent(key(r), k -> new LinkedHashMap<>());
        for (JsonElement e : parse(r.get("answer"))) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("question_id")) book.put(a.get("question_id").getAsString(), true);
        }
        return new JsonObject();
    }

    private static JsonArray parse(String json) throws Fail {
        try {
            return JsonParser.parseString(json).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("400", "答案格式错误");
        }
    }
}
