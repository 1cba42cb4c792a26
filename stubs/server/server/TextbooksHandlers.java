// Stand-in backend endpoints (see BackendServer) of the textbooks (通关教材, sheet type 70): a
// textbook sheet's chapters and their sections (lectures) with the user's collected ones and their
// comments (ForumHandlers keeps them), a lecture, a lecture's page (it links to questions through the
// app's window.android.jumpYear), collecting a lecture (a toggle, kept per user), unlocking a sheet's
// locked chapters after a share (kept per user; the share sends the textbook's page, its chapters), and one
// question of the bank by id (of a tab or a sheet).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Raw;
import server.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class TextbooksHandlers {

    /** Chapters of a textbook sheet: sheet id, chapter id, title, open ("1") or locked ("0"), then
     * its sections as lecture id, title, the question its page links to. */
    private static final String[][] CHAPTERS = {
            {"t1", "tc1", "第一章 牙体解剖", "1", "l1", "第一节 牙的分类", "q1", "l2", "第二节 牙位记录", "q2"},
            {"t1", "tc2", "第二章 颌骨解剖", "0", "l3", "第一节 上颌骨", "q3"},
    };
    private static final String[] UNLOCK_FIELDS = {"service_id", "unlock_title_head", "unlock_share_url", "unlock_img",
            "unlock_invite_num", "praise_title_a", "praise_title_b", "invite_url", "invite_num", "unlock_title", "unlock_head",
            "down_time", "wx_num", "unlock_top_img", "is_pay", "is_top", "is_qtt", "qtt_url", "qtt_service_ids", "qtt_text",
            "tabKey", "tabType", "appId", "appType", "unlock_mode", "service_prompt_title"};

    private final Store store;
    private final ForumHandlers forum;
    /** user id -> collected lecture ids; user id -> unlocked sheet ids. */
    private final Map<String, Set<String>> collected = new HashMap<>(), unlocked = new HashMap<>();

    TextbooksHandlers(BackendServer s, ForumHandlers forum) {
        this.store = s.store;
        this.forum = forum;
        s.route("/tiku/lecture/chapter", Auth.NONE, this::chapters);
        s.route("/tiku/lecture/page", Auth.RAW, this::page);
        s.route("/tiku/lecture/lecture_coll", Auth.USER, r -> {
            Set<String> mine = collected.computeIfAbsent(r.need().id, k -> new HashSet<>());
            if (!mine.remove(r.get("lecture_id"))) mine.add(r.get("lecture_id"));
            return new JsonArray();
        });
        s.route("/tiku/add_sheet_unlock", Auth.USER, this::unlock);
        s.route("/tiku/lecture/book_page", Auth.RAW, this::bookPage);
        s.route("/tiku/lecture/lecture_detail", Auth.NONE, r -> {
            for (String[] c : CHAPTERS) for (int i = 4; i + 2 < c.length; i += 3) if (c[i].equals(r.get("lecture_id"))) return lecture(c, i, r);
            throw new Fail("404", "讲义不存在");
        });
        s.route("/tiku/get_question", Auth.NONE, r -> question(r, r.get("tab_key")));
        s.route("/tiku/get_sheet_question_info", Auth.NONE, r -> question(r, "sheet"));
    }

    /** TextBooksBean: count (the sections of the sheet) and list (ItemTextBooksBean with lectureSection). */
    private Object chapters(Req r) throws Fail {
        String user = r.user == null ? "" : r.user.id;
        JsonArray list = new JsonArray();
        int count = 0;
        for (String[] c : CHAPTERS) {
            if (!c[0].equals(r.get("sheet_id"))) continue;
            JsonObject o = new JsonObject();
            for (String f : UNLOCK_FIELDS) o.addProperty(f, "");
            o.addProperty("id", c[1]);
            o.addProperty("title", c[2]);
            boolean open = c[3].equals("1") || unlocked.getOrDefault(user, new HashSet<>()).contains(c[0]);
            o.addProperty("is_unlock", open ? "1" : "0");
            o.addProperty("unlock_type", open ? "" : "1");
            o.addProperty("unlock_mode", open ? "" : "1");
            if (!open) o.addProperty("unlock_title", "分享后解锁本章");
            if (!open) o.addProperty("unlock_share_url", r.base + "/tiku/lecture/book_page?sheet_id=" + c[0]); // the page a share sends
            JsonArray sections = new JsonArray();
            for (int i = 4; i + 2 < c.length; i += 3) {
                sections.add(lecture(c, i, r));
                count++;
            }
            o.add("lectureSection", sections);
            list.add(o);
        }
        if (list.size() == 0) throw new Fail("400", "教材不存在");
        JsonObject o = new JsonObject();
        o.addProperty("count", String.valueOf(count));
        o.add("list", list);
        return o;
    }

    /** share_type "1" (a share, as a locked chapter's unlock_type asks) opens the locked chapters of sheet_id for the
     * user; a sheet with no chapter locked so (another sheet, sold or open) is not opened by a share. */
    private Object unlock(Req r) throws Fail {
        boolean shareLocked = false;
        for (String[] c : CHAPTERS) shareLocked |= c[0].equals(r.get("sheet_id")) && c[3].equals("0");
        if (!shareLocked || !"1".equals(r.get("share_type"))) throw new Fail("400", "该题单不能这样解锁");
        unlocked.computeIfAbsent(r.need().id, k -> new HashSet<>()).add(r.get("sheet_id"));
        return new JsonArray();
    }

    /** A textbook's page, which a share of its locked chapter sends: its chapters' titles. */
    private Object bookPage(Req r) throws Fail {
        StringBuilder html = new StringBuilder("<html><body>");
        for (String[] c : CHAPTERS) if (c[0].equals(r.get("sheet_id"))) html.append("<h3>").append(c[2]).append("</h3>");
        if (html.indexOf("<h3>") < 0) throw new Fail("404", "教材不存在");
        return new Raw("text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /** ItemTextBooksChildBean of the lecture at c[i]: whether the user collected it, its comments' count and whether the
     * user wrote one. */
    private JsonObject lecture(String[] c, int i, Req r) {
        String user = r.user == null ? "" : r.user.id;
        JsonObject l = new JsonObject();
        l.addProperty("id", c[i]);
        l.addProperty("lecture_id", c[i]);
        l.addProperty("title", c[i + 1]);
        l.addProperty("lecture_title", c[i + 1]);
        l.addProperty("url", r.base + "/tiku/lecture/page?id=" + c[i]);
        l.addProperty("is_collection", collected.getOrDefault(user, new HashSet<>()).contains(c[i]) ? "1" : "0");
        List<JsonObject> comments = forum.commentsOn("lecture", c[i]);
        l.addProperty("commentCount", String.valueOf(comments.size()));
        l.addProperty("is_comment", comments.stream().anyMatch(x -> user.equals(x.get("user_id").getAsString())) ? "1" : "0");
        return l;
    }

    /** A lecture's page: its title and a link to its question. */
    private Object page(Req r) throws Fail {
        for (String[] c : CHAPTERS) {
            for (int i = 4; i + 2 < c.length; i += 3) {
                if (!c[i].equals(r.get("id"))) continue;
                String html = "<html><body><h3>" + c[i + 1] + "</h3><a href=\"javascript:window.android.jumpYear('" + c[i + 2]
                        + "')\">练一练</a></body></html>";
                return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        throw new Fail("404", "讲义不存在");
    }

    /** TiKuOnlineAnswerCardBean {list, materials_list} of the one question question_id in tab, numbered (s_num) as in its
     * chapter, with its comments' count. */
    private Object question(Req r, String tab) throws Fail {
        JsonObject q = store.data.getAsJsonObject("tiku_online").getAsJsonObject("questions").getAsJsonObject(r.get("question_id"));
        JsonObject chapter = q == null ? null : chapterOf(store.data.getAsJsonObject("tiku_online").getAsJsonArray("chapters"), r.get("question_id"));
        if (chapter == null) throw new Fail("400", "题目不存在");
        JsonArray list = new JsonArray();
        list.add(TiKuOnlineHandlers.question(q, chapter, tab));
        list.get(0).getAsJsonObject().addProperty("comment_count", String.valueOf(forum.commentsOn(tab, r.get("question_id")).size()));
        JsonArray ids = chapter.getAsJsonArray("questions");      // numbered by its place in its chapter
        for (int i = 0; i < ids.size(); i++) if (ids.get(i).getAsString().equals(r.get("question_id"))) list.get(0).getAsJsonObject().addProperty("s_num", String.valueOf(i + 1));
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.add("materials_list", new JsonArray());
        return o;
    }

    private static JsonObject chapterOf(JsonArray chapters, String questionId) {
        for (JsonElement e : chapters) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("questions")) for (JsonElement id : c.getAsJsonArray("questions")) if (id.getAsString().equals(questionId)) return c;
            if (c.has("list")) {
                JsonObject f = chapterOf(c.getAsJsonArray("list"), questionId);
                if (f != null) return f;
            }
        }
        return null;
    }
}
