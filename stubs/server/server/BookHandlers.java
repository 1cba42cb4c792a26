// Stand-in backend endpoints (see BackendServer) of the bank's books: a book's details (with the link
// to the shop's goods that sells it), its chapter tree with the user's answer counts, and for entering
// a book's answers the questions of a book chapter (the chapter a printed code or the book's chapter
// list leads to), numbered through the chapter and grouped by its sections, with the user's answers and
// every user's answer counts, the book and chapter they belong to and whether the book is activated; the book's 错题 (chapter_type
// "2") count and list only the questions in the user's wrong-question book. Questions come from data.json ("tiku_online"). A book
// is activated for the user holding a paid order of its goods (here only a redeemed code makes one); until then its chapter
// answers the book (not unlocked, with its goods' link) and none of its questions.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

class BookHandlers {

    /** Book chapters: {chapter id, book id, book title, part title, chapter title, the shop's
     * goods (ShopHandlers GOODS) that sells the book}, then each section: {section id, title, question ids...}. */
    static final String[][][] CHAPTERS = {
            {{"1", "b1", "口腔执业医师通关教材", "第一篇 口腔解剖生理学", "第一章 牙体解剖", "501"}, {"sec1", "A1型题", "q1", "q3"}, {"sec2", "X型题", "q2"}},
            {{"2", "b2", "口腔执业医师历年真题精解", "第二篇 口腔组织病理学", "第一章 牙体组织", "502"}, {"sec3", "A1型题", "q6"}}};

    /** The app's link (ADJumpUtils.jumpActivityNew, type "1") to the shop's page of the goods. */
    static String goodsLink(String goodsId) {
        return "lorlezo://Router?class_name=/find/ShopDetailActivity&goods_id=" + goodsId + "&is_login=1";
    }

    /** is_unlock of a book sold as goodsId: "1" for a user holding a paid order of it. */
    private String unlock(Req r, String goodsId) {
        return store.paid(r.user, goodsId) ? "1" : "0";
    }

    private final Store store;
    private final TiKuOnlineHandlers online;

    BookHandlers(BackendServer s, TiKuOnlineHandlers online) {
        store = s.store;
        this.online = online;
        s.route("/book/book_info", Auth.NONE, this::bookInfo);
        s.route("/tiku/book/get_chapter", Auth.NONE, this::chapters);
        s.route("/tiku/book/get_chapter_question", Auth.NONE, this::chapterQuestions);
    }

    /** Sets of mock exams sold as books: book id, title, the mock-exam group (TiKuOnlineHandlers GROUPS) they open, the goods that sells them. */
    private static final String[][] MUSTERS = {{"b3", "口腔执医模考套卷", "g1", "506"}};

    /** BookDetailsBean of book_id: its title, whether it is activated, no video, the link to its goods; a set of mock exams
     * (type "muster") names its group as details_id. */
    private Object bookInfo(Req r) throws Fail {
        for (String[] m : MUSTERS) {
            if (!m[0].equals(r.get("book_id"))) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"intro", "reco_title", "reco", "cover_img_url", "video_url", "tab_key"}) o.addProperty(f, "");
            o.addProperty("id", m[0]);
            o.addProperty("title", m[1]);
            o.addProperty("type", "muster");
            o.addProperty("details_id", m[2]);
            o.addProperty("is_unlock", unlock(r, m[3]));
            o.addProperty("and_url", goodsLink(m[3]));
            return o;
        }
        for (String[][] c : CHAPTERS) {
            if (!c[0][1].equals(r.get("book_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", c[0][1]);
            o.addProperty("title", c[0][2]);
            o.addProperty("intro", c[0][2] + "配套题库");
            o.addProperty("reco_title", c[0][3]);
            o.addProperty("reco", c[0][4]);
            o.addProperty("type", "book");
            o.addProperty("tab_key", "chapter");
            o.addProperty("is_unlock", unlock(r, c[0][5]));
            o.addProperty("cover_img_url", "");
            o.addProperty("video_url", "");
            o.addProperty("and_url", goodsLink(c[0][5]));
            return o;
        }
        throw new Fail("400", "图书不存在");
    }

    /** BookChapterBean tree of book_id: each part with its chapter, counting its questions and the
     * user's right and wrong answers to them; chapter_type "2" (the book's 错题) counts only those in
     * the user's wrong-question book, and leaves out a chapter with none. */
    private Object chapters(Req r) throws Fail {
        java.util.Map<String, JsonObject> mine = answers(r);
        java.util.Map<String, Boolean> only = wrongOnly(r);
        JsonArray out = new JsonArray();
        for (String[][] c : CHAPTERS) {
            if (!c[0][1].equals(r.get("book_id"))) continue;
            int count = 0, right = 0, wrong = 0;
            for (int i = 1; i < c.length; i++) {
                for (int j = 2; j < c[i].length; j++) {
                    if (only != null && !only.containsKey(c[i][j])) continue;
                    count++;
                    JsonObject a = mine.get(c[i][j]);
                    if (a != null && "1".equals(a.get("is_right").getAsString())) right++;
                    else if (a != null) wrong++;
                }
            }
            if (only != null && count == 0) continue;
            JsonObject chapter = node(c[0][0], "p" + c[0][0], c[0][4], count, right, wrong);
            chapter.add("list", new JsonArray());
            JsonObject part = node("p" + c[0][0], "0", c[0][3], count, right, wrong);
            JsonArray list = new JsonArray();
            list.add(chapter);
            part.add("list", list);
            out.add(part);
        }
        return out;
    }

    /** The user's answers in the bank (TiKuOnlineHandlers keeps them). */
    private java.util.Map<String, JsonObject> answers(Req r) throws Fail {
        return r.user == null ? new java.util.HashMap<>() : online.answers.getOrDefault(online.key(r), new java.util.HashMap<>());
    }

    /** With chapter_type "2", the question ids in the user's wrong-question book; otherwise null (all). */
    private java.util.Map<String, Boolean> wrongOnly(Req r) throws Fail {
        if (!"2".equals(r.get("chapter_type"))) return null;
        return r.user == null ? new java.util.HashMap<>() : online.wrong.getOrDefault(online.key(r), new java.util.HashMap<>());
    }

    private static JsonObject node(String id, String parent, String title, int count, int right, int wrong) {
        JsonObject o = new JsonObject();
        o.addProperty("chapter_id", id);
        o.addProperty("parent_id", parent);
        o.addProperty("title", title);
        o.addProperty("count", String.valueOf(count));
        o.addProperty("right_count", String.valueOf(right));
        o.addProperty("wrong_count", String.valueOf(wrong));
        o.addProperty("answer_count", String.valueOf(right + wrong));
        return o;
    }

    /** BookQuestionListBean of chapter_id: book_info (a BookDetailsBean) and question_list with the
     * user's answers and every user's answer counts (chapter_type "2": only those in its wrong-question book);
     * while the book is not activated, its book_info (is_unlock "0") and no questions. */
    private Object chapterQuestions(Req r) throws Fail {
        for (String[][] c : CHAPTERS) {
            if (!c[0][0].equals(r.get("chapter_id"))) continue;
            JsonObject info = new JsonObject();
            info.addProperty("id", c[0][1]);
            info.addProperty("title", c[0][2]);
            info.addProperty("chapter_parent_id", "p" + c[0][0]);
            info.addProperty("chapter_parent_title", c[0][3]);
            info.addProperty("chapter_id", c[0][0]);
            info.addProperty("chapter_title", c[0][4]);
            info.addProperty("tab_key", "chapter");
            info.addProperty("is_unlock", unlock(r, c[0][5]));
            info.addProperty("and_url", goodsLink(c[0][5]));
            JsonObject chapter = new JsonObject();
            chapter.addProperty("chapter_id", c[0][0]);
            chapter.addProperty("parent_id", "p" + c[0][0]);
            chapter.addProperty("title", c[0][4]);
            JsonObject questions = store.data.getAsJsonObject("tiku_online").getAsJsonObject("questions");
            java.util.Map<String, JsonObject> mine = answers(r);
            java.util.Map<String, Boolean> only = wrongOnly(r);
            JsonArray list = new JsonArray();
            for (int i = 1; i < c.length && "1".equals(info.get("is_unlock").getAsString()); i++) {
                for (int j = 2; j < c[i].length; j++) {
                    if (only != null && !only.containsKey(c[i][j])) continue;
                    JsonObject q = TiKuOnlineHandlers.question(questions.getAsJsonObject(c[i][j]), chapter, "chapter");
                    online.counts(q, r);
                    JsonObject a = mine.get(c[i][j]);
                    if (a != null) {
                        q.addProperty("user_answer", a.get("user_answer").getAsString());
                        q.addProperty("is_right", a.get("is_right").getAsString());
                    }
                    q.addProperty("s_num", String.valueOf(list.size() + 1));
                    q.addProperty("section_id", c[i][0]);
                    q.addProperty("section_title", c[i][1]);
                    list.add(q);
                }
            }
            JsonObject o = new JsonObject();
            o.add("book_info", info);
            o.add("question_list", list);
            o.add("materials_list", new JsonArray());
            return o;
        }
        throw new Fail("400", "章节不存在");
    }
}
