// Stand-in backend endpoints (see BackendServer) of the experience posts (经验) of the banks with a
// forum: the banks' experience classify, a bank's experience tabs (the fixed one, then the ones the
// user chose, the others offered under their initials) with the user's choice kept, experience lists
// (by tab, by keyword, or the user's favourites; pinned first, then newest), an experience's details
// and its page, likes, favourites and shares per user, and comments on experiences (all, only the
// author's, a user's own, replies, add, edit, like, oppose, delete), kept with ForumHandlers' comments.
// Kept in memory for the server's lifetime.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ExperienceHandlers {

    /** The experience tabs: id, title, initial. */
    private static final String[][] TAGS = {{"1", "笔试经验", "B"}, {"2", "备考规划", "B"}, {"3", "技能考试", "J"},
            {"4", "复习资料", "F"}, {"5", "考场心态", "K"}, {"6", "时间安排", "S"}};
    /** The fixed tab before the user's (every experience of the bank); a user who chose none has the first three tags. */
    private static final String[] FIXED = {"0", "推荐", "T"};
    private static final int FIRST_CHOSEN = 3;
    /** Seed experiences of each bank with a forum: tag, title after the bank's short title, list type, images, school, text. */
    private static final String[][] SEEDS = {
            {"1", "笔试一次通过的复习方法", "1", "1", "四川大学华西口腔医学院", "先通读教材一遍，再按章节刷题；错题每周回顾一次，考前一个月做三套模拟卷查漏补缺。"},
            {"2", "三个月备考规划", "2", "1", "北京大学口腔医学院", "第一个月打基础，第二个月专项突破，第三个月模拟冲刺，每周留半天复盘。"},
            {"3", "技能考试三站经验", "3", "3", "武汉大学口腔医学院", "第一站病史采集要按模板问全，第二站操作前先核对器械，第三站答辩语速放慢。"},
            {"4", "复习资料怎么选", "1", "0", "上海交通大学口腔医学院", "教材为主，一套真题为辅；资料不在多，反复做透一套比换五套更有用。"},
            {"5", "考场上稳住心态", "1", "0", "中山大学光华口腔医学院", "遇到难题先跳过，做完会的再回头；考前一晚早睡，别再看新题。"},
            {"6", "在职备考的时间安排", "2", "1", "空军军医大学口腔医学院", "早起一小时看书，午休刷二十道题，晚上整理错题，周末做整套试卷。"},
    };
    /** The seed experiences' authors (one per seed), who are no signed-up users. */
    private static final int SEED_AUTHOR = 9101;

    private final Store store;
    private final ForumHandlers forum;
    private final List<JsonObject> experiences = new ArrayList<>();
    /** "user/app_id" to the tags the user chose for that bank, in order. */
    private final Map<String, List<String>> chosen = new HashMap<>();
    /** "user/experience" likes, favourites and shares. */
    private final Set<String> diggs = new HashSet<>(), colls = new HashSet<>(), shares = new HashSet<>();
    private int nextId = 5001;

    ExperienceHandlers(BackendServer s, ForumHandlers forum) {
        store = s.store;
        this.forum = forum;
        for (JsonObject bank : store.banks()) {
            if (!"1".equals(str(bank, "is_forum"))) continue;
            for (int i = 0; i < SEEDS.length; i++) experiences.add(seed(bank, SEEDS[i], i));
        }
        s.route("/experience/classify", Auth.NONE, r -> classify());
        s.route("/experience/category", Auth.NONE, this::tabs);
        s.route("/experience/add_category", Auth.USER, this::chooseTabs);
        s.route("/experience/experience_list", Auth.NONE, this::list);
        s.route("/experience/experience", Auth.NONE, r -> details(experience(r.get("id")), r));
        s.route("/experience/page", Auth.RAW, this::page);
        s.route("/experience/digg", Auth.USER, r -> ForumHandlers.toggle(diggs, r.need().id + "/" + str(experience(r.get("id")), "id")));
        s.route("/experience/coll", Auth.USER, r -> ForumHandlers.toggle(colls, r.need().id + "/" + str(experience(r.get("id")), "id")));
        s.route("/experience/experienceShare", Auth.USER, r -> {
            shares.add(r.need().id + "/" + str(experience(r.get("experience_id")), "id"));
            return "";
        });
        s.route("/experience/comment_list", Auth.NONE, this::comments);
        s.route("/experience/my_comment", Auth.NONE, this::userComments);
        s.route("/experience/reply_comment", Auth.NONE, forum::replies);
        s.route("/experience/add_comment", Auth.USER, this::addComment);
        s.route("/experience/update_comment", Auth.USER, r -> forum.editComment(r, "experience"));
        s.route("/experience/del_comment", Auth.USER, forum::deleteComment);
        s.route("/experience/comment_digg", Auth.USER, r -> ForumHandlers.toggle(forum.commentDiggs, r.need().id + "/" + str(experienceComment(r.get("comment_id")), "comment_id")));
        s.route("/experience/comment_oppos", Auth.USER, r -> forum.oppose(r, "experience"));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private JsonObject seed(JsonObject bank, String[] x, int i) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("app_id", str(bank, "app_id"));
        o.addProperty("tag", x[0]);
        o.addProperty("title", str(bank, "short_title") + x[1]);
        o.addProperty("type", x[2]);
        JsonArray imgs = new JsonArray();
        for (int n = 0; n < Integer.parseInt(x[3]); n++) imgs.add("{host}/img?c=" + (n % 2 == 0 ? "6aa2d8" : "e3a857") + "&w=320&h=200");
        o.add("img_url", imgs);
        o.addProperty("school_name", x[4]);
        o.addProperty("content", x[5]);
        o.addProperty("author_id", String.valueOf(SEED_AUTHOR + i));
        o.addProperty("is_top", i == 0 ? "1" : "0");
        o.addProperty("c_time", now());
        return o;
    }

    private JsonObject experience(String id) throws Fail {
        for (JsonObject e : experiences) if (str(e, "id").equals(id)) return e;
        throw new Fail("404", "经验不存在或已删除");
    }

    private JsonObject bank(Req r) throws Fail {
        JsonObject bank = store.bank(r.get("app_id"), r.get("app_type"));
        if (bank == null || !"1".equals(str(bank, "is_forum"))) throw new Fail("404", "该题库暂无经验");
        return bank;
    }

    private int commentCount(String id) {
        int n = 0;
        for (JsonObject c : forum.comments) if ("experience".equals(str(c, "tab_key")) && id.equals(str(c, "experience_id"))) n++;
        return n;
    }

    private static int count(Set<String> set, String id) {
        int n = 0;
        for (String k : set) if (k.endsWith("/" + id)) n++;
        return n;
    }

    // ---- classify and tabs ----

    /** ExperienceClassifyBean of each bank group with the banks that have experiences, their counts and authors. */
    private JsonArray classify() {
        JsonArray out = new JsonArray();
        for (JsonElement g : store.data.getAsJsonObject("classify").getAsJsonArray("list")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray list = new JsonArray();
            for (JsonElement b : group.getAsJsonArray("list")) {
                JsonObject bank = b.getAsJsonObject();
                int n = 0;
                Set<String> authors = new HashSet<>();
                for (JsonObject e : experiences) {
                    if (!str(e, "app_id").equals(str(bank, "app_id"))) continue;
                    n++;
                    authors.add(str(e, "author_id"));
                }
                if (n == 0) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", str(bank, "id"));
                o.addProperty("title", str(bank, "short_title") + "经验");
                o.addProperty("img_url", "{host}/img?c=3982f7&w=80&h=80");
                o.addProperty("experience_count", String.valueOf(n));
                o.addProperty("senior_count", String.valueOf(authors.size()));
                o.addProperty("app_id", str(bank, "app_id"));
                o.addProperty("app_type", str(bank, "app_type"));
                o.add("list", new JsonArray());
                list.add(o);
            }
            if (list.size() == 0) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(group, "id"));
            o.addProperty("title", str(group, "title"));
            o.add("list", list);
            out.add(o);
        }
        return out;
    }

    private List<String> chosenTags(Store.User u, String appId) {
        List<String> mine = u == null ? null : chosen.get(u.id + "/" + appId);
        if (mine != null) return mine;
        List<String> first = new ArrayList<>();
        for (int i = 0; i < FIRST_CHOSEN; i++) first.add(TAGS[i][0]);
        return first;
    }

    private static String[] tag(String id) {
        for (String[] t : TAGS) if (t[0].equals(id)) return t;
        return null;
    }

    private static JsonObject tab(String[] t, String type) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t[0]);
        o.addProperty("initials", t[2]);
        o.addProperty("title", t[1]);
        if (type != null) o.addProperty("type", type);
        return o;
    }

    /**
     * CategoryBean of the bank for the user: default_cate the fixed tab (count of them) then the
     * chosen tags, cate_list the other tags grouped under their initials in letter order.
     */
    private JsonObject tabs(Req r) throws Fail {
        List<String> mine = chosenTags(r.user, str(bank(r), "app_id"));
        JsonArray defaults = new JsonArray();
        defaults.add(tab(FIXED, "1"));
        for (String id : mine) defaults.add(tab(tag(id), "2"));
        Map<String, JsonArray> groups = new java.util.TreeMap<>();
        for (String[] t : TAGS) {
            if (!mine.contains(t[0])) groups.computeIfAbsent(t[2], k -> new JsonArray()).add(tab(t, null));
        }
        JsonArray cates = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("tags_title", g.getKey());
            o.add("tags_arr", g.getValue());
            cates.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("cate_list", cates);
        o.add("default_cate", defaults);
        o.addProperty("count", "1");
        return o;
    }

    /** Keeps the tags the user chose for the bank: content is the JSON list of {id, title}. */
    private Object chooseTabs(Req r) throws Fail {
        Store.User u = r.need();
        String appId = str(bank(r), "app_id");
        List<String> mine = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.get("content")).getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                if (tag(id) == null) throw new Fail("400", "标签不存在");
                if (!mine.contains(id)) mine.add(id);
            }
        } catch (RuntimeException e) {
            throw new Fail("400", "标签格式错误");
        }
        chosen.put(u.id + "/" + appId, mine);
        return "";
    }

    // ---- experiences ----

    private String pageUrl(JsonObject e) {
        return "{host}/experience/page?id=" + str(e, "id");
    }

    /**
     * ExperienceBeans of the bank: a tag's (cate_id, not the fixed "0"), those holding the keyword,
     * or with is_collect "1" the ones the user keeps; pinned first, then newest.
     */
    private List<JsonObject> list(Req r) throws Fail {
        String appId = str(bank(r), "app_id"), cate = r.get("cate_id"), key = r.get("keyword");
        String me = r.user == null ? "" : r.user.id;
        boolean kept = "1".equals(r.get("is_collect"));
        List<JsonObject> pinned = new ArrayList<>(), rest = new ArrayList<>();
        for (int i = experiences.size() - 1; i >= 0; i--) {
            JsonObject e = experiences.get(i);
            String id = str(e, "id");
            if (!appId.equals(str(e, "app_id"))) continue;
            if (!cate.isEmpty() && !FIXED[0].equals(cate) && !cate.equals(str(e, "tag"))) continue;
            if (!key.isEmpty() && !str(e, "title").contains(key) && !str(e, "content").contains(key)) continue;
            if (kept && !colls.contains(me + "/" + id)) continue;
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "title", "type", "school_name", "c_time", "is_top", "author_id"}) o.addProperty(f, str(e, f));
            o.add("img_url", e.get("img_url").deepCopy());
            o.addProperty("comment_count", String.valueOf(commentCount(id)));
            o.addProperty("is_collect", colls.contains(me + "/" + id) ? "1" : "0");
            o.addProperty("is_unlock", "1");
            o.addProperty("url", pageUrl(e));
            o.addProperty("share_type", "1");
            o.addProperty("share_content", str(e, "content"));
            ("1".equals(str(e, "is_top")) ? pinned : rest).add(o);
        }
        pinned.addAll(rest);
        return BackendServer.page(pinned, r);
    }

    /** ExperienceInfoBean: the experience as the user sees it (likes, favourite, comments) with its page's address. */
    private JsonObject details(JsonObject e, Req r) {
        String id = str(e, "id"), me = r.user == null ? "" : r.user.id;
        JsonObject o = new JsonObject();
        o.addProperty("title", str(e, "title"));
        o.addProperty("author_id", str(e, "author_id"));
        o.addProperty("url", pageUrl(e));
        o.addProperty("comment_count", String.valueOf(commentCount(id)));
        o.addProperty("digg_num", String.valueOf(count(diggs, id)));
        o.addProperty("is_digg", diggs.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("is_coll", colls.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("is_top", str(e, "is_top"));
        o.addProperty("is_unlock", "1");
        o.addProperty("is_pay", "0");
        o.addProperty("share_url", pageUrl(e));
        o.addProperty("share_type", "1");
        o.addProperty("share_img", "");
        o.addProperty("share_content", str(e, "content"));
        o.addProperty("wx_number", "");
        for (String f : new String[]{"service_id", "unlock_top_img", "invite_url", "praise_title_a", "praise_title_b",
                "unlock_mode", "service_prompt_title", "down_time", "alert_title", "alert_content"}) o.addProperty(f, "");
        o.addProperty("invite_num", "0");
        o.addProperty("unlock_invite_num", "0");
        o.addProperty("tabKey", "experience");
        o.addProperty("tabType", "103");
        o.addProperty("appId", str(e, "app_id"));
        o.addProperty("appType", "");
        return o;
    }

    /** The experience's page: its title, school, text and images. */
    private Object page(Req r) throws Fail {
        JsonObject e = experience(r.get("id"));
        return BackendServer.htmlPage(r, str(e, "title"), str(e, "school_name") + " · " + str(e, "c_time"), str(e, "content"), e.getAsJsonArray("img_url"));
    }

    // ---- comments ----

    private JsonObject experienceComment(String id) throws Fail {
        JsonObject c = forum.comment(id);
        if (!"experience".equals(str(c, "tab_key"))) throw new Fail("404", "评论不存在");
        return c;
    }

    /** An experience's comments (author_id: only that user's), "hot" the liked ones. */
    private JsonObject comments(Req r) throws Fail {
        String id = str(experience(r.get("experience_id")), "id"), author = r.get("author_id");
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : forum.comments) {
            if (!"experience".equals(str(c, "tab_key")) || !id.equals(str(c, "experience_id")) || !str(c, "parent_id").isEmpty()) continue;
            if (!author.isEmpty() && !author.equals(str(c, "user_id"))) continue;
            hit.add(c);
        }
        return forum.listOf(hit, r);
    }

    /** The experience comments look_user_id (else the user) wrote. */
    private JsonObject userComments(Req r) throws Fail {
        String who = !r.get("look_user_id").isEmpty() ? r.get("look_user_id") : r.need().id;
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : forum.comments) if ("experience".equals(str(c, "tab_key")) && who.equals(str(c, "user_id"))) hit.add(c);
        return forum.listOf(hit, r);
    }

    /** A comment on experience_id, or with comment_id a reply to that comment on its experience. */
    private Object addComment(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        String parent = r.get("comment_id");
        String target = parent.isEmpty() ? str(experience(r.get("experience_id")), "id") : str(experienceComment(parent), "experience_id");
        forum.newComment(r, u, "experience", target, parent).addProperty("experience_id", target);
        return "";
    }
}
