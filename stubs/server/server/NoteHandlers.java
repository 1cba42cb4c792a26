// Stand-in backend endpoints (see BackendServer) of question notes: adding, editing and deleting a
// user's note on a question, a question's notes, the notes of a chapter's questions, the user's
// notes newest first, and the chapter tree of the questions the user noted (chapters from
// data.json "tiku_online"); notes on a sheet's questions (added, edited, deleted; a question's, the user's in a sheet).
// Notes are kept in memory while the server runs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NoteHandlers {

    private final Store store;
    /** All notes, newest last, as NoteListBean objects. */
    private final List<JsonObject> notes = new ArrayList<>();
    private int nextId = 1;

    NoteHandlers(BackendServer s) {
        store = s.store;
        s.route("/note/add_note", Auth.USER, this::add);
        s.route("/note/update_note", Auth.USER, r -> update(r, notes));
        s.route("/note/del_note", Auth.USER, r -> { notes.remove(mine(r, notes)); return new JsonArray(); });
        s.route("/note/question_note", Auth.NONE, r -> list(r, r.get("question_id"), null));
        s.route("/note/note_list", Auth.USER, r -> list(r, null, chapterQuestions(r.get("child_id"))));
        s.route("/note/time_list", Auth.USER, r -> list(r, null, null));
        s.route("/note/home_note", Auth.USER, this::chapters);
        s.route("/tiku/add_sheet_question_note", Auth.USER, this::addSheetNote);
        s.route("/tiku/update_sheet_question_note", Auth.USER, r -> update(r, sheetNotes));
        s.route("/tiku/del_sheet_question_note", Auth.USER, r -> { sheetNotes.remove(mine(r, sheetNotes)); return new JsonArray(); });
        s.route("/tiku/get_sheet_question_note", Auth.USER, this::sheetList);
    }

    /** Notes on the questions of sheets, newest last, as NoteListBean objects (tab_key "sheet") with their sheet_id. */
    private final List<JsonObject> sheetNotes = new ArrayList<>();

    private synchronized Object addSheetNote(Req r) throws Fail {
        if (r.get("content").trim().isEmpty() && r.get("note_img_url").isEmpty()) throw new Fail("400", "笔记不能为空");
        JsonObject n = new JsonObject();
        n.addProperty("id", "s" + nextId++);
        n.addProperty("user_id", r.need().id);
        for (String f : new String[]{"app_id", "sheet_id", "sheet_type", "question_id", "comment_id", "content", "note_img_url", "type"}) {
            n.addProperty(f, r.get(f));
        }
        n.addProperty("tab_key", "sheet");
        n.addProperty("comment_content", "");
        n.addProperty("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        sheetNotes.add(n);
        return new JsonArray();
    }

    /** Notes of sheet_id, newest first: with question_id (GET), that question's; else (POST) the caller's. */
    private synchronized Object sheetList(Req r) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (int i = sheetNotes.size() - 1; i >= 0; i--) {
            JsonObject n = sheetNotes.get(i);
            if (n.get("sheet_id").getAsString().equals(r.get("sheet_id")) && (r.get("question_id").isEmpty()
                    ? n.get("user_id").getAsString().equals(r.need().id) : n.get("question_id").getAsString().equals(r.get("question_id")))) out.add(n);
        }
        JsonArray page = new JsonArray();
        for (JsonObject n : BackendServer.page(out, r)) page.add(n.deepCopy());
        return page;
    }

    /** Question ids of sheet that the caller wrote notes on. */
    synchronized Map<String, Boolean> sheetNoted(Req r, String sheet) throws Fail {
        Map<String, Boolean> out = new HashMap<>();
        for (JsonObject n : sheetNotes) {
            if (n.get("sheet_id").getAsString().equals(sheet) && n.get("user_id").getAsString().equals(r.need().id)) out.put(n.get("question_id").getAsString(), true);
        }
        return out;
    }

    /** Question ids of the bank app_id that the caller wrote notes on. */
    synchronized Map<String, Boolean> noted(Req r) throws Fail {
        Map<String, Boolean> out = new LinkedHashMap<>();
        for (JsonObject n : notes) {
            if (n.get("app_id").getAsString().equals(r.get("app_id")) && n.get("user_id").getAsString().equals(r.need().id)) {
                out.put(n.get("question_id").getAsString(), true);
            }
        }
        return out;
    }

    /** The contents of the caller's notes on question of the bank app_id, oldest first. */
    synchronized List<String> contents(Req r, String question) throws Fail {
        List<String> out = new ArrayList<>();
        for (JsonObject n : notes) {
            if (n.get("app_id").getAsString().equals(r.get("app_id")) && n.get("user_id").getAsString().equals(r.need().id)
                    && n.get("question_id").getAsString().equals(question)) out.add(n.get("content").getAsString());
        }
        return out;
    }

    /** OnLineChapterBean tree of the chapters holding the caller's noted questions, counting those. */
    private Object chapters(Req r) throws Fail {
        Map<String, Boolean> noted = noted(r);
        JsonArray out = new JsonArray();
        for (JsonElement e : store.data.getAsJsonObject("tiku_online").getAsJsonArray("chapters")) {
            JsonObject c = TiKuOnlineHandlers.chapter(e.getAsJsonObject(), new HashMap<>(), noted, true);
            if (c != null) out.add(c);
        }
        return out;
    }

    private synchronized Object add(Req r) throws Fail {
        JsonObject n = new JsonObject();
        n.addProperty("id", String.valueOf(nextId++));
        n.addProperty("user_id", r.need().id);
        for (String f : new String[]{"app_id", "tab_key", "question_id", "comment_id", "content", "note_img_url", "type"}) {
            n.addProperty(f, r.get(f));
        }
        n.addProperty("comment_content", "");
        n.addProperty("cdate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        notes.add(n);
        return new JsonArray();
    }

    private synchronized Object update(Req r, List<JsonObject> notes) throws Fail {
        JsonObject n = mine(r, notes);
        n.addProperty("content", r.get("content"));
        n.addProperty("note_img_url", r.get("note_img_url"));
        return new JsonArray();
    }

    /** The caller's note note_id, of these notes. */
    private JsonObject mine(Req r, List<JsonObject> notes) throws Fail {
        String user = r.need().id;
        for (JsonObject n : notes) {
            if (n.get("id").getAsString().equals(r.get("note_id")) && n.get("user_id").getAsString().equals(user)) return n;
        }
        throw new Fail("400", "笔记不存在");
    }

    /** Notes of the bank, newest first: of one question, or the caller's (in the given questions,
     * if given, and holding keyword, if sent). */
    private synchronized Object list(Req r, String question, List<String> questions) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (int i = notes.size() - 1; i >= 0; i--) {
            JsonObject n = notes.get(i);
            if (!n.get("app_id").getAsString().equals(r.get("app_id"))) continue;
            String q = n.get("question_id").getAsString();
            if (question != null ? q.equals(question) : n.get("user_id").getAsString().equals(r.need().id)
                    && (questions == null || questions.contains(q)) && n.get("content").getAsString().contains(r.get("keyword"))) out.add(n);
        }
        JsonArray page = new JsonArray();
        for (JsonObject n : BackendServer.page(out, r)) page.add(n.deepCopy());
        return page;
    }

    /** Question ids of chapter id and the chapters under it. */
    private List<String> chapterQuestions(String id) {
        List<String> out = new ArrayList<>();
        collect(store.data.getAsJsonObject("tiku_online").getAsJsonArray("chapters"), id, false, out);
        return out;
    }

    private static void collect(JsonArray chapters, String id, boolean in, List<String> out) {
        for (JsonElement e : chapters) {
            JsonObject c = e.getAsJsonObject();
            boolean here = in || id.equals(c.get("chapter_id").getAsString());
            if (here && c.has("questions")) for (JsonElement q : c.getAsJsonArray("questions")) out.add(q.getAsString());
            if (c.has("list")) collect(c.getAsJsonArray("list"), id, here, out);
        }
    }
}
