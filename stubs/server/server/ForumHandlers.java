// Stand-in backend endpoints (see BackendServer) of the forum, the circles and the comments: forum
// sections (the personal tab first, then the sections of the user's banks), their columns (one of each
// section paid: open to a user holding a paid order of its goods; the ones the user chose in the tab editor) and post lists (paged, newest
// first), a post's details (each opening counted as a browse), likes and favourites of posts (forum and circle routes) and oppositions, posting with
// uploaded images (kept and served back), topics by column, circle columns and their posts,
// following columns and users, a user's page, and comments on posts, on questions, on sheets and on
// lectures, kept by target (lists, add, reply, edit, like, oppose, favourite, delete, report) with the
// messages they leave their targets' authors (and a message's detail), the users a user follows, and
// the count of replies to a user's comments.
// Kept in memory for the server's lifetime.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Raw;
import server.BackendServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ForumHandlers {

    /** A forum section's columns: id, title, type ("1" posts, "2" hot list). "0" lists the whole section. */
    private static final String[][] COLUMNS = {{"0", "推荐", "1"}, {"11", "备考交流", "1"}, {"13", "资料分享", "1"}, {"12", "热榜", "2"}, {"14", "真题讨论", "1"}};
    /** Columns that show among a section's tabs only once the user adds them in the tab editor (they hold no topics). */
    private static final List<String> OFFERED = java.util.Arrays.asList("14");
    /** Paid columns: section id, column id, the shop's goods (ShopHandlers GOODS) that unlocks it. */
    static final String[][] PAID = {{"101", "13", "507"}, {"102", "13", "508"}};
    /** Circle columns: id, title, parent ("" for a group). */
    private static final String[][] CIRCLE_COLUMNS = {{"c0", "考试交流", ""}, {"c1", "口腔执医圈", "c0"}, {"c2", "口腔助理圈", "c0"}};
    /** Comments kept by target, each with its tab and the field naming its target, then its routes: list, own
     * list, replies, add, edit, delete, like, oppose: a sheet's own, a sheet's question's, a lecture's. */
    private static final String[][] TARGETS = {
            {"sheet_cate", "sheet_id", "/sheet/cate_comment", "/sheet/my_sheet_comment", "/sheet/reply_cate_comment", "/sheet/add_cate_comment",
                    "/sheet/update_cate_comment", "/sheet/del_cate_comment", "/sheet/cate_digg", "/sheet/cate_oppos"},
            {"sheet", "question_id", "/sheet/question_comment", "/sheet/my_question_comment", "/sheet/reply_comment", "/sheet/add_comment",
                    "/sheet/update_comment", "/sheet/del_comment", "/sheet/digg", "/sheet/oppos"},
            {"lecture", "lecture_id", "/tiku/lecture/lecture_comment", "/tiku/lecture/my_lecture_comment", "/tiku/lecture/lecture_reply_comment",
                    "/tiku/lecture/add_comment", "/tiku/lecture/update_comment", "/tiku/lecture/del_comment", "/tiku/lecture/comment_digg",
                    "/tiku/lecture/comment_oppos"},
    };
    /** The seed posts' author, who is no signed-up user. */
    private static final String SEED_AUTHOR = "9001";

    private final Store store;
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> circles = new ArrayList<>();
    private final List<JsonObject> topics = new ArrayList<>();
    /** The lessons' comments' keeper (comment/coll with tab_key "course"). */
    CourseHandlers course;
    /** Comments on posts, questions, sheets, lectures and (ExperienceHandlers) experiences. */
    final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, List<JsonObject>> messages = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    /** "user/post" likes and favourites of posts, "user/comment" of comments, "user/user" and "user/column" follows. */
    private final Set<String> diggs = new HashSet<>(), colls = new HashSet<>(), commentColls = new HashSet<>(),
            followedUsers = new HashSet<>(), followedColumns = new HashSet<>();
    /** "user/comment" likes and oppositions of comments. */
    final Set<String> commentDiggs = new HashSet<>(), commentOppos = new HashSet<>();
    /** post id -> how many times its details were opened. */
    private final Map<String, Integer> browsed = new HashMap<>();
    /** "user/post" oppositions of posts (a circle post's 踩). */
    private final Set<String> oppos = new HashSet<>();
    /** "user/section" -> the columns the user chose for the section's tabs in the tab editor, in order. */
    private final Map<String, List<String>> chosenTabs = new HashMap<>();
    private int nextId = 100;

    ForumHandlers(BackendServer s) {
        store = s.store;
        for (JsonObject section : sections()) {
            String id = section.get("id").getAsString(), name = section.get("title").getAsString();
            topics.add(topic(id, "11", name + "备考经验", "分享你的备考心得"));
            topics.add(topic(id, "13", name + "资料互助", "互通有无的复习资料"));
            posts.add(post(id, "13", topics.get(topics.size() - 1).get("topic_id").getAsString(),
                    name + "专栏资料：历年考点汇总", "", SEED_AUTHOR, "考友"));
            for (int i = 1; i <= 3; i++) {
                posts.add(post(id, "11", topics.get(topics.size() - 2).get("topic_id").getAsString(),
                        name + "备考经验分享第" + i + "帖", "", SEED_AUTHOR, "考友"));
            }
        }
        for (int i = 1; i <= 3; i++) circles.add(circle("c1", "圈子讨论" + i, "内容" + i, "", SEED_AUTHOR, "考友"));
        s.route("/forum/category", Auth.NONE, this::sectionTabs);
        s.route("/forum/category_two", Auth.NONE, this::columns);
        s.route("/forum/choice_category", Auth.USER, this::choiceTabs);
        s.route("/forum/add_choice_category", Auth.USER, this::chooseTabs);
        s.route("/forum/circle", Auth.NONE, this::postList);
        s.route("/forum/circle_details", Auth.NONE, r -> browse(post(r.get("circle_id")), r.user));
        s.route("/forum/add_circle", Auth.USER, this::addPost);
        s.route("/forum/circle_digg", Auth.USER, r -> toggle(diggs, r.need().id + "/" + post(r.get("circle_id")).get("id").getAsString()));
        s.route("/forum/circle_coll", Auth.USER, r -> toggle(colls, r.need().id + "/" + post(r.get("circle_id")).get("id").getAsString()));
        s.route("/forum/del_circle", Auth.USER, this::deletePost);
        s.route("/forum/upload_images", Auth.NONE, this::upload);
        s.route("/circle/upload_img", Auth.NONE, this::upload);
        s.route("/comment/upload_img", Auth.NONE, this::upload);
        s.route("/index.php/Course/Media/uploadPics", Auth.NONE, this::upload);
        s.route("/index.php/goods/GoodsComment/upload", Auth.NONE, this::upload);
        s.route("/forum/image", Auth.RAW, this::image);
        s.route("/forum/page", Auth.RAW, this::page);
        s.route("/forum/topic_category", Auth.NONE, this::topicColumns);
        s.route("/forum/topic_details", Auth.NONE, r -> topic(r.get("topic_id")));
        s.route("/forum/topic_list", Auth.NONE, this::topics);
        s.route("/circle/category", Auth.NONE, r -> circleTabs());
        s.route("/circle/column", Auth.NONE, r -> circleColumns(r.user));
        s.route("/circle/concern_cate_list", Auth.USER, this::followedColumns);
        s.route("/circle/default_cate", Auth.USER, this::defaultColumn);
        s.route("/circle/cate_info", Auth.NONE, this::columnInfo);
        s.route("/circle/circle_list", Auth.NONE, this::circleList);
        s.route("/circle/circle_detail", Auth.NONE, this::circleDetail);
        s.route("/circle/digg", Auth.USER, r -> toggle(diggs, r.need().id + "/" + post(r.get("id")).get("id").getAsString()));
        s.route("/circle/oppos", Auth.USER, r -> toggle(oppos, r.need().id + "/" + post(r.get("id")).get("id").getAsString()));
        s.route("/circle/collection_circle", Auth.USER, r -> toggle(colls, r.need().id + "/" + post(r.get("id")).get("id").getAsString()));
        s.route("/circle/add_circle", Auth.USER, this::addCircle);
        s.route("/circle/concern_cate", Auth.USER, r -> toggle(followedColumns, r.need().id + "/" + column(r.get("cate_id"))[0]));
        s.route("/circle/get_message_num", Auth.USER, this::messageNum);
        s.route("/circle/user_info", Auth.NONE, this::userInfo);
        s.route("/circle/concern_user", Auth.USER, this::followUser);
        s.route("/circle/my_message", Auth.USER, r -> BackendServer.page(messagesOf(r.need().id), r));
        s.route("/circle/get_message_info", Auth.USER, this::messageInfo);
        s.route("/forum/comment_list", Auth.NONE, this::postComments);
        s.route("/circle/comment_list", Auth.NONE, this::postComments);
        s.route("/comment/question_comment", Auth.NONE, r -> targetComments(r, r.get("tab_key"), "question_id", false));
        s.route("/comment/my_question_comment", Auth.USER, r -> targetComments(r, r.get("tab_key"), "question_id", true));
        s.route("/comment/home_comment", Auth.NONE, this::userComments);
        s.route("/comment/coll_comment", Auth.USER, this::collectedComments);
        s.route("/comment/reply_comment", Auth.NONE, this::replies);
        s.route("/comment/add_comment", Auth.USER, this::addComment);
        s.route("/forum/add_comment", Auth.USER, this::addComment);
        s.route("/circle/add_comment", Auth.USER, this::addComment);
        s.route("/comment/update_comment", Auth.USER, r -> editComment(r, null));
        s.route("/forum/edit_comment", Auth.USER, r -> editComment(r, "circle"));
        s.route("/comment/oppos", Auth.USER, r -> oppose(r, null));
        for (String[] t : TARGETS) {
            s.route(t[2], Auth.NONE, r -> targetComments(r, t[0], t[1], false));
            s.route(t[3], Auth.USER, r -> targetComments(r, t[0], t[1], true));
            s.route(t[4], Auth.NONE, this::replies);
            s.route(t[5], Auth.USER, r -> addComment(r, t[0], t[1]));
            s.route(t[6], Auth.USER, r -> editComment(r, t[0]));
            s.route(t[7], Auth.USER, this::deleteComment);
            s.route(t[8], Auth.USER, r -> toggle(commentDiggs, r.need().id + "/" + str(comment(r.get("comment_id"), t[0]), "comment_id")));
            s.route(t[9], Auth.USER, r -> oppose(r, t[0]));
        }
        s.route("/forum/comment_digg", Auth.USER, r -> toggle(commentDiggs, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString()));
        s.route("/circle/digg_comment", Auth.USER, r -> {  // answered as a list envelope (BaseListObjectDto)
            toggle(commentDiggs, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString());
            return new JsonArray();
        });
        s.route("/comment/digg", Auth.USER, r -> toggle(commentDiggs, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString()));
        s.route("/comment/coll", Auth.USER, r -> {  // answered as a list envelope (BaseListObjectDto)
            if ("course".equals(r.get("tab_key"))) return course.collectComment(r);   // a lesson's comment
            toggle(commentColls, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString());
            return new JsonArray();
        });
        s.route("/forum/del_comment", Auth.USER, this::deleteComment);
        s.route("/circle/del_comment", Auth.USER, this::deleteComment);
        s.route("/comment/del_comment", Auth.USER, this::deleteComment);
        s.route("/comment/report_tags", Auth.NONE, r -> reportTags());
        s.route("/circle/report_tag", Auth.NONE, r -> reportTags());
        s.route("/forum/report_tag", Auth.NONE, r -> reportTags());
        s.route("/comment/add_report", Auth.USER, this::report);
        s.route("/forum/report_circle", Auth.USER, this::report);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** Adds the key to the set, or takes it back when it is there (a second like unlikes). */
    static Object toggle(Set<String> set, String key) {
        if (!set.remove(key)) set.add(key);
        return "";
    }

    private static int count(Set<String> set, String suffix) {
        int n = 0;
        for (String k : set) if (k.endsWith("/" + suffix)) n++;
        return n;
    }

    // ---- forum sections, columns and posts ----

    /** One forum section for each bank that has a forum (is_forum "1"): its id, short title and app_type. */
    private List<JsonObject> sections() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : store.banks()) {
            if (!"1".equals(str(b, "is_forum"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(b, "id"));
            o.addProperty("title", str(b, "short_title"));
            o.addProperty("type", "1");
            JsonArray types = new JsonArray();
            types.add(str(b, "app_type"));
            o.add("app_type", types);
            out.add(o);
        }
        return out;
    }

    private JsonObject section(String id) {
        for (JsonObject o : sections()) if (str(o, "id").equals(id)) return o;
        return null;
    }

    /**
     * The personal tab (position 0: the user's messages, posts, favourites and likes), then the
     * sections whose app_type is among app_types; a signed-in user sends none, so then those of
     * the banks the user chose (all sections while the user has chosen none with a forum).
     */
    private JsonArray sectionTabs(Req r) {
        Set<String> wanted = new HashSet<>();
        for (String a : r.get("app_types").split(",")) if (!a.isEmpty()) wanted.add(a);
        if (wanted.isEmpty() && r.user != null) {
            for (String appId : r.user.banks) {
                JsonObject bank = store.bank(appId, "");
                if (bank != null) wanted.add(str(bank, "app_type"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject s : sections()) {
            if (wanted.contains(s.getAsJsonArray("app_type").get(0).getAsString())) list.add(s);
        }
        if (list.size() == 0) for (JsonObject s : sections()) list.add(s);
        JsonObject mine = new JsonObject();
        mine.addProperty("id", "0");
        mine.addProperty("title", "我的");
        mine.addProperty("type", "1");
        mine.add("app_type", new JsonArray());
        JsonArray out = new JsonArray();
        out.add(mine);
        out.addAll(list);
        return out;
    }

    /** The section's tabs for the user: 推荐, then the columns it chose (see chosen). */
    private JsonArray columns(Req r) throws Fail {
        if (section(r.get("category_id")) == null) throw new Fail("404", "版块不存在");
        JsonArray list = new JsonArray();
        list.add(tab(r.get("category_id"), COLUMNS[0], r.user));
        for (String id : chosen(r.user, r.get("category_id"))) list.add(tab(r.get("category_id"), forumColumn(id), r.user));
        return list;
    }

    /** ForumChildTabBean of the section's column x; a paid one links to its goods and is unlocked for a user holding a paid order of it. */
    private JsonObject tab(String section, String[] x, Store.User u) {
        String goods = goodsOf(section, x[0]);
        JsonObject o = new JsonObject();
        o.addProperty("id", x[0]);
        o.addProperty("title", x[1]);
        o.addProperty("type", x[2]);
        o.addProperty("is_unlock", locked(section, x[0], u) ? "0" : "1");
        o.addProperty("is_pay", goods.isEmpty() ? "0" : "1");
        o.addProperty("and_url", goods.isEmpty() ? "" : BookHandlers.goodsLink(goods));
        return o;
    }

    /** The columns u chose for the section's tabs, in order; until it chooses, every column but 推荐 and the OFFERED ones. */
    private List<String> chosen(Store.User u, String section) {
        List<String> mine = u == null ? null : chosenTabs.get(u.id + "/" + section);
        if (mine != null) return mine;
        List<String> all = new ArrayList<>();
        for (String[] x : COLUMNS) if (!"0".equals(x[0]) && !OFFERED.contains(x[0])) all.add(x[0]);
        return all;
    }

    /** ForumSelectTabBean of section category_id for the user: default_list its tabs (推荐 fixed, is_drag "1"; the chosen
     * ones "2", which the editor sends back), choice_list every column (is_choice "1" if among the tabs). */
    private JsonObject choiceTabs(Req r) throws Fail {
        Store.User u = r.need();
        JsonArray mine = columns(r), all = new JsonArray();
        List<String> chosen = chosen(u, r.get("category_id"));
        for (com.google.gson.JsonElement e : mine) {
            e.getAsJsonObject().addProperty("is_drag", "0".equals(str(e.getAsJsonObject(), "id")) ? "1" : "2");
            e.getAsJsonObject().addProperty("is_choice", "1");
        }
        for (String[] x : COLUMNS) {
            JsonObject o = tab(r.get("category_id"), x, u);
            o.addProperty("is_choice", "0".equals(x[0]) || chosen.contains(x[0]) ? "1" : "0");
            all.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("default_list", mine);
        o.add("choice_list", all);
        return o;
    }

    /** Keeps the columns the user chose for section category_parent_id: content is the JSON list of the chosen tabs, in order. */
    private Object chooseTabs(Req r) throws Fail {
        Store.User u = r.need();
        if (section(r.get("category_parent_id")) == null) throw new Fail("404", "版块不存在");
        List<String> mine = new ArrayList<>();
        try {
            for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.get("content")).getAsJsonArray()) {
                String id = str(e.getAsJsonObject(), "id");
                if (forumColumn(id) == null || "0".equals(id)) throw new Fail("400", "栏目不存在");
                if (!mine.contains(id)) mine.add(id);
            }
        } catch (RuntimeException e) {
            throw new Fail("400", "栏目格式错误");
        }
        chosenTabs.put(u.id + "/" + r.get("category_parent_id"), mine);
        return "";
    }

    private static String[] forumColumn(String id) {
        for (String[] x : COLUMNS) if (x[0].equals(id)) return x;
        return null;
    }

    /** The goods that unlocks the section's column; "" for a free column. */
    private static String goodsOf(String section, String column) {
        for (String[] p : PAID) if (p[0].equals(section) && p[1].equals(column)) return p[2];
        return "";
    }

    /** Whether the section's column is paid and u holds no paid order of its goods. */
    private boolean locked(String section, String column, Store.User u) {
        return !goodsOf(section, column).isEmpty() && !store.paid(u, goodsOf(section, column));
    }

    /** Whether the post is in a column locked for u, who is not its author. */
    private boolean shut(JsonObject p, Store.User u) {
        return locked(str(p, "category_parent_id"), str(p, "category_id"), u) && (u == null || !u.id.equals(str(p, "big_user_id")));
    }

    private static String columnTitle(String id) {
        for (String[] x : COLUMNS) if (x[0].equals(id)) return x[1];
        return "";
    }

    private JsonObject post(String section, String column, String topic, String content, String imgs, String author, String nickname) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
        o.addProperty("content", content);
        JsonArray pics = new JsonArray();
        for (String img : imgs.split(",")) if (!img.isEmpty()) pics.add(img);
        o.add("img_url", pics);
        JsonObject s = section(section);
        o.addProperty("category_parent_id", section);
        o.addProperty("category_parent_title", s == null ? "" : str(s, "title"));
        o.addProperty("category_id", column);
        o.addProperty("category_title", columnTitle(column));
        o.addProperty("topic_id", topic);
        o.addProperty("big_user_id", author);
        o.addProperty("author_id", author);
        o.addProperty("nickname", nickname);
        o.addProperty("author", nickname);
        o.addProperty("avatar", "{host}/img?c=4a6fa5&w=120&h=120");
        o.addProperty("is_h5", "0");
        o.addProperty("is_official", "0");
        o.addProperty("ctime", now());
        o.addProperty("utime", now());
        return o;
    }

    private JsonObject circle(String cate, String title, String content, String imgs, String author, String nickname) {
        JsonObject o = post("", "", "", content, imgs, author, nickname);
        o.addProperty("title", title);
        o.addProperty("cate_id", cate);
        JsonObject info = new JsonObject();
        info.addProperty("id", cate);
        info.addProperty("title", column(cate) == null ? "" : column(cate)[1]);
        o.add("cate_info", info);
        return o;
    }

    /** A forum post or a circle post (their ids are one sequence). */
    private JsonObject post(String id) throws Fail {
        for (JsonObject p : posts) if (str(p, "id").equals(id)) return p;
        for (JsonObject p : circles) if (str(p, "id").equals(id)) return p;
        throw new Fail("404", "帖子不存在或已删除");
    }

    /** The post as the given user sees it: counts, and whether the user liked, kept or follows its author. */
    private JsonObject view(JsonObject p, Store.User u) {
        JsonObject o = p.deepCopy();
        String id = str(p, "id"), me = u == null ? "" : u.id;
        int n = 0;
        for (JsonObject c : comments) if ("circle".equals(str(c, "tab_key")) && id.equals(str(c, "circle_id"))) n++;
        o.addProperty("comment_count", String.valueOf(n));
        o.addProperty("digg_count", String.valueOf(count(diggs, id)));
        o.addProperty("collection_count", String.valueOf(count(colls, id)));
        o.addProperty("browse_count", String.valueOf(browsed.getOrDefault(id, 0)));
        o.addProperty("is_digg", diggs.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("is_coll", colls.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("oppos_count", String.valueOf(count(oppos, id)));
        o.addProperty("is_oppos", oppos.contains(me + "/" + id) ? "1" : "0");
        boolean follows = followedUsers.contains(me + "/" + str(p, "big_user_id"));
        o.addProperty("is_follow", follows ? "1" : "0");
        o.addProperty("attention_status", follows ? "1" : "0");
        JsonObject topic = findTopic(str(p, "topic_id"));
        o.addProperty("topic_title", topic == null ? "" : str(topic, "title"));
        o.addProperty("is_topic", "0");                   // a post, not a topic (topic_id names its topic)
        return o;
    }

    /**
     * The post opened (its details): browsed once more; refused while its column is locked for the user.
     * Its share: the title, the start of its text and its page on this host.
     */
    private JsonObject browse(JsonObject p, Store.User u) throws Fail {
        if (shut(p, u)) throw new Fail("403", "该专栏内容需购买后查看");
        browsed.merge(str(p, "id"), 1, Integer::sum);
        JsonObject o = view(p, u);
        String content = str(p, "content");
        o.addProperty("share_title", str(p, "title"));
        o.addProperty("share_header", content.length() > 50 ? content.substring(0, 50) : content);
        o.addProperty("share_url", "{host}/forum/page?id=" + str(p, "id"));
        return o;
    }

    /** A post's page (its share's address). */
    private Object page(Req r) throws Fail {
        JsonObject p = post(r.get("id"));
        return BackendServer.htmlPage(r, str(p, "title"), str(p, "nickname") + " · " + str(p, "ctime"), str(p, "content"), p.getAsJsonArray("img_url"));
    }

    /**
     * circle_type "1": the posts of big_user_id, "2" the ones it keeps, "3" the ones it liked;
     * "4" a section's posts, most liked and commented first; otherwise a section's (and column's,
     * not "0") posts, or a topic's, or those holding the keywords, newest first; all leave out the
     * posts of a paid column locked for the user (but for its own). A user's page (1, 2, 3) sends its
     * owner as big_user_id, which check() reads as naming the caller: those lists are judged and flagged for
     * the viewer, the token's user or, while the app holds no token, user_id's.
     */
    private List<JsonObject> postList(Req r) {
        String type = r.get("circle_type"), big = r.get("big_user_id"), section = r.get("category_parent_id"),
                column = r.get("category_id"), topic = r.get("topic_id"), key = r.get("keywords");
        Store.User me = type.matches("[123]") ? store.byToken(r.get("token")) : r.user;
        if (me == null && type.matches("[123]")) me = store.users.get(r.get("user_id"));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject p : posts) {
            String id = str(p, "id");
            if ("1".equals(type)) { if (!big.equals(str(p, "big_user_id"))) continue; }
            else if ("2".equals(type)) { if (!colls.contains(big + "/" + id)) continue; }
            else if ("3".equals(type)) { if (!diggs.contains(big + "/" + id)) continue; }
            else {
                if (!section.isEmpty() && !section.equals(str(p, "category_parent_id"))) continue;
                if (!"4".equals(type) && !column.isEmpty() && !"0".equals(column) && !column.equals(str(p, "category_id"))) continue;
                if (!topic.isEmpty() && !topic.equals(str(p, "topic_id"))) continue;
                if (!key.isEmpty() && !str(p, "content").contains(key)) continue;
            }
            if (shut(p, me)) continue;
            hit.add(0, view(p, me));
        }
        if ("4".equals(type)) {
            hit.sort((a, b) -> Integer.parseInt(str(b, "digg_count")) + Integer.parseInt(str(b, "comment_count"))
                    - Integer.parseInt(str(a, "digg_count")) - Integer.parseInt(str(a, "comment_count")));
        }
        return BackendServer.page(hit, r);
    }

    private Object addPost(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("content").trim().isEmpty()) throw new Fail("400", "请输入帖子内容");
        if (section(r.get("category_parent_id")) == null) throw new Fail("400", "请选择版块");
        JsonObject topic = findTopic(r.get("topic_id"));
        if (!r.get("topic_id").isEmpty() && topic == null) throw new Fail("404", "话题不存在");
        String column = r.get("category_id").isEmpty() && topic != null ? str(topic, "category_id") : r.get("category_id");
        posts.add(post(r.get("category_parent_id"), column, r.get("topic_id"), r.get("content"), r.get("img_url"), u.id, u.nickname));
        return "";
    }

    private Object deletePost(Req r) throws Fail {
        Store.User u = r.need();
        JsonObject p = post(r.get("circle_id"));
        if (!u.id.equals(str(p, "big_user_id"))) throw new Fail("403", "只能删除自己的帖子");
        posts.remove(p);
        return "";
    }

    /** Keeps the uploaded images and answers their addresses joined by commas. */
    private Object upload(Req r) throws Fail {
        if (r.files.isEmpty()) throw new Fail("400", "请选择图片");
        StringBuilder urls = new StringBuilder();
        for (BackendServer.Upload f : r.files.values()) {
            String id = String.valueOf(nextId++);
            images.put(id, f.bytes);
            urls.append(urls.length() == 0 ? "" : ",").append("{host}/forum/image?id=").append(id);
        }
        return urls.toString();
    }

    private Object image(Req r) throws Fail {
        byte[] bytes = images.get(r.get("id"));
        if (bytes == null) throw new Fail("404", "图片不存在");
        return new Raw("image/jpeg", bytes);
    }

    // ---- topics ----

    private JsonObject topic(String section, String column, String title, String content) {
        JsonObject o = new JsonObject();
        o.addProperty("topic_id", "t" + nextId++);
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("category_parent_id", section);
        o.addProperty("category_id", column);
        return o;
    }

    private JsonObject findTopic(String id) {
        for (JsonObject t : topics) if (str(t, "topic_id").equals(id)) return t;
        return null;
    }

    /** A topic with the number of its posts and how many times they were browsed. */
    private JsonObject topic(String id) throws Fail {
        JsonObject t = findTopic(id);
        if (t == null) throw new Fail("404", "话题不存在");
        JsonObject o = t.deepCopy();
        int n = 0, browses = 0;
        for (JsonObject p : posts) if (id.equals(str(p, "topic_id"))) { n++; browses += browsed.getOrDefault(str(p, "id"), 0); }
        o.addProperty("circle_count", String.valueOf(n));
        o.addProperty("browse_count", String.valueOf(browses));
        return o;
    }

    /** The columns of a section that hold topics and are open to the user; only category_id when one is given. */
    private JsonArray topicColumns(Req r) throws Fail {
        if (section(r.get("category_parent_id")) == null) throw new Fail("404", "版块不存在");
        JsonArray out = new JsonArray();
        for (String[] x : COLUMNS) {
            if (!"1".equals(x[2]) || "0".equals(x[0]) || OFFERED.contains(x[0]) || locked(r.get("category_parent_id"), x[0], r.user)) continue;
            if (!r.get("category_id").isEmpty() && !r.get("category_id").equals(x[0])) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", x[0]);
            o.addProperty("title", x[1]);
            out.add(o);
        }
        return out;
    }

    /** The topics of a section (and column) whose title holds the keywords. */
    private List<JsonObject> topics(Req r) throws Fail {
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject t : topics) {
            if (!r.get("category_parent_id").isEmpty() && !r.get("category_parent_id").equals(str(t, "category_parent_id"))) continue;
            if (!r.get("category_id").isEmpty() && !r.get("category_id").equals(str(t, "category_id"))) continue;
            if (!str(t, "title").contains(r.get("keywords"))) continue;
            hit.add(topic(str(t, "topic_id")));
        }
        return BackendServer.page(hit, r);
    }

    // ---- circles ----

    private static String[] column(String id) {
        for (String[] x : CIRCLE_COLUMNS) if (x[0].equals(id)) return x;
        return null;
    }

    private static JsonObject circleTabs() {
        JsonArray list = new JsonArray();
        String[][] t = {{"new", "最新", "0"}, {"hot", "热门", "1"}};
        for (String[] x : t) {
            JsonObject o = new JsonObject();
            o.addProperty("key", x[0]);
            o.addProperty("title", x[1]);
            o.addProperty("is_recommend", x[2]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("cate_list", list);
        return o;
    }

    /** CircleAttentionBean of a circle column for the user: followers and whether the user follows it. */
    private JsonObject columnBean(String[] x, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", x[0]);
        o.addProperty("title", x[1]);
        o.addProperty("icon", "{host}/img?c=3982f7&w=80&h=80");
        o.addProperty("follow_num", String.valueOf(count(followedColumns, x[0])));
        o.addProperty("is_follow", u != null && followedColumns.contains(u.id + "/" + x[0]) ? "1" : "0");
        return o;
    }

    /** The column groups with their columns. */
    private JsonArray circleColumns(Store.User u) {
        JsonArray out = new JsonArray();
        for (String[] g : CIRCLE_COLUMNS) {
            if (!g[2].isEmpty()) continue;
            JsonObject o = columnBean(g, u);
            JsonArray son = new JsonArray();
            for (String[] x : CIRCLE_COLUMNS) if (g[0].equals(x[2])) son.add(columnBean(x, u));
            o.add("son", son);
            out.add(o);
        }
        return out;
    }

    private JsonArray followedColumns(Req r) throws Fail {
        Store.User u = r.need();
        JsonArray out = new JsonArray();
        for (String[] x : CIRCLE_COLUMNS) if (followedColumns.contains(u.id + "/" + x[0])) out.add(columnBean(x, u));
        return out;
    }

    /** The column a new circle post goes to: the first the user follows, else the first column. */
    private JsonObject defaultColumn(Req r) throws Fail {
        Store.User u = r.need();
        for (String[] x : CIRCLE_COLUMNS) if (!x[2].isEmpty() && followedColumns.contains(u.id + "/" + x[0])) return columnBean(x, u);
        for (String[] x : CIRCLE_COLUMNS) if (!x[2].isEmpty()) return columnBean(x, u);
        throw new Fail("404", "暂无圈子");
    }

    private JsonObject columnInfo(Req r) throws Fail {
        String[] x = column(r.get("cate_id"));
        if (x == null) throw new Fail("404", "圈子不存在");
        JsonObject o = new JsonObject();
        o.addProperty("id", x[0]);
        o.addProperty("title", x[1]);
        o.addProperty("icon", "{host}/img?c=3982f7&w=80&h=80");
        o.addProperty("attention_status", r.user != null && followedColumns.contains(r.user.id + "/" + x[0]) ? "1" : "0");
        return o;
    }

    /** A column's circle posts (any column without cate_id) holding the keyword, newest first. */
    private JsonObject circleList(Req r) {
        List<JsonObject> hit = new ArrayList<>();
        String key = r.get("keyword"), cate = r.get("cate_id");
        for (JsonObject c : circles) {
            if (!cate.isEmpty() && !cate.equals(str(c, "cate_id"))) continue;
            if (key.isEmpty() || str(c, "title").contains(key)) hit.add(0, view(c, r.user));
        }
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject c : BackendServer.page(hit, r)) list.add(c);
        o.add("list", list);
        o.add("top_list", new JsonArray());
        return o;
    }

    /** A circle post, or a forum post (its comments name it by circle_id), as the user sees it. */
    private JsonObject circleDetail(Req r) throws Fail {
        JsonObject o = browse(post(r.get("id")), r.user);
        if (!o.has("cate_info")) {
            JsonObject info = new JsonObject();
            info.addProperty("id", str(o, "category_parent_id"));
            info.addProperty("title", str(o, "category_parent_title"));
            o.add("cate_info", info);
        }
        return o;
    }

    private Object addCircle(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("title").trim().isEmpty()) throw new Fail("400", "请输入标题");
        if (column(r.get("cate_id")) == null) throw new Fail("400", "请选择圈子");
        circles.add(circle(r.get("cate_id"), r.get("title"), r.get("content"), r.get("img_ids"), u.id, u.nickname));
        return "";
    }

    /** A signed-up user's nickname, or the name the user posted under. */
    private String nickname(String userId) {
        Store.User u = store.users.get(userId);
        if (u != null) return u.nickname;
        for (JsonObject p : posts) if (userId.equals(str(p, "big_user_id"))) return str(p, "nickname");
        for (JsonObject p : circles) if (userId.equals(str(p, "big_user_id"))) return str(p, "nickname");
        return null;
    }

    private JsonObject userInfo(Req r) throws Fail {
        String id = r.get("to_user_id");
        String name = nickname(id);
        if (name == null) throw new Fail("404", "用户不存在");
        int written = 0;
        for (JsonObject c : comments) if (id.equals(str(c, "user_id"))) written++;
        JsonObject o = new JsonObject();
        o.addProperty("user_id", id);
        o.addProperty("big_user_id", id);
        o.addProperty("nickname", name);
        o.addProperty("avatar", "{host}/img?c=4a6fa5&w=120&h=120");
        o.addProperty("postgraduate_name", "");
        o.addProperty("colleges_name", "");
        o.addProperty("is_official", "0");
        o.addProperty("fans_num", String.valueOf(count(followedUsers, id)));
        o.addProperty("comment_num", String.valueOf(written));
        o.addProperty("attention_status", r.user != null && followedUsers.contains(r.user.id + "/" + id) ? "1" : "0");
        return o;
    }

    /** Follows to_user_id, or stops following (the same call again). */
    private Object followUser(Req r) throws Fail {
        Store.User u = r.need();
        String to = r.get("to_user_id");
        if (nickname(to) == null) throw new Fail("404", "用户不存在");
        if (to.equals(u.id)) throw new Fail("400", "不能关注自己");
        followedOn.put(u.id + "/" + to, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        return toggle(followedUsers, u.id + "/" + to);
    }

    /** "user/followed user" -> the day of the follow. */
    private final Map<String, String> followedOn = new HashMap<>();

    /** MyFollowData list: the users userId follows, by id, each with the day followed. */
    List<JsonObject> followedBy(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (String f : new java.util.TreeSet<>(followedUsers)) {
            if (!f.startsWith(userId + "/")) continue;
            String id = f.substring(userId.length() + 1);
            JsonObject o = new JsonObject();
            o.addProperty("user_id", id);
            o.addProperty("nickname", nickname(id));
            o.addProperty("is_official", "0");
            o.addProperty("avatar", "{host}/img?c=4a6fa5&w=120&h=120");
            o.addProperty("ctime", followedOn.get(f));
            out.add(o);
        }
        return out;
    }

    // ---- comments ----

    /** CircleMessageNum: how many replies others have made to the caller's comments. */
    private Object messageNum(Req r) throws Fail {
        String me = r.need().id;
        Set<String> mine = new HashSet<>();
        for (JsonObject c : comments) if (c.get("user_id").getAsString().equals(me)) mine.add(c.get("comment_id").getAsString());
        int n = 0;
        for (JsonObject c : comments) if (mine.contains(c.get("parent_id").getAsString()) && !c.get("user_id").getAsString().equals(me)) n++;
        JsonObject o = new JsonObject();
        o.addProperty("message_num", String.valueOf(n));
        return o;
    }

    /** The next id of the posts' and comments' sequence. */
    String newId() {
        return String.valueOf(nextId++);
    }

    JsonObject comment(String id) throws Fail {
        for (JsonObject c : comments) if (str(c, "comment_id").equals(id)) return c;
        throw new Fail("404", "评论不存在");
    }

    /** The comment, if it is one in tab (null: any). */
    JsonObject comment(String id, String tab) throws Fail {
        JsonObject c = comment(id);
        if (tab != null && !tab.equals(str(c, "tab_key"))) throw new Fail("404", "评论不存在");
        return c;
    }

    /** The comments (replies too) on target in tab. */
    List<JsonObject> commentsOn(String tab, String target) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments) if (tab.equals(str(c, "tab_key")) && target.equals(str(c, "question_id"))) out.add(c);
        return out;
    }

    /** The comment as the user sees it: likes, oppositions, favourites, replies and whether the user gave them. */
    private JsonObject commentView(JsonObject c, Store.User u) {
        JsonObject o = c.deepCopy();
        String id = str(c, "comment_id"), me = u == null ? "" : u.id;
        int replies = 0;
        for (JsonObject x : comments) if (id.equals(str(x, "parent_id"))) replies++;
        o.addProperty("reply_num", String.valueOf(replies));
        o.addProperty("digg_count", String.valueOf(count(commentDiggs, id)));
        o.addProperty("is_digg", commentDiggs.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("coll_num", String.valueOf(count(commentColls, id)));
        o.addProperty("is_coll", commentColls.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("oppos_num", String.valueOf(count(commentOppos, id)));
        o.addProperty("is_oppos", commentOppos.contains(me + "/" + id) ? "1" : "0");
        return o;
    }

    /** CommentData of the given comments (a page of them), "hot" (or is_type "2"): only liked ones, most liked first. */
    JsonObject listOf(List<JsonObject> hit, Req r) {
        List<JsonObject> shown = new ArrayList<>();
        for (int i = hit.size() - 1; i >= 0; i--) shown.add(commentView(hit.get(i), r.user));
        if ("hot".equals(r.get("type")) || "2".equals(r.get("is_type"))) {
            shown.removeIf(c -> "0".equals(str(c, "digg_count")));
            shown.sort((a, b) -> Integer.parseInt(str(b, "digg_count")) - Integer.parseInt(str(a, "digg_count")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("comment_num", String.valueOf(hit.size()));
        o.addProperty("num", String.valueOf(hit.size()));
        JsonArray list = new JsonArray();
        for (JsonObject c : BackendServer.page(shown, r)) list.add(c);
        o.add("list", list);
        return o;
    }

    /**
     * A post's comments (author_id: only that user's), or with comment_id the replies to it;
     * without circle_id the comments on posts of author_id or look_user_id.
     */
    private JsonObject postComments(Req r) throws Fail {
        if (!r.get("comment_id").isEmpty()) return replies(r);
        String post = r.get("circle_id"), author = r.get("author_id").isEmpty() ? r.get("look_user_id") : r.get("author_id");
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) {
            if (!"circle".equals(str(c, "tab_key"))) continue;
            if (post.isEmpty() ? author.isEmpty() : !post.equals(str(c, "circle_id")) || !str(c, "parent_id").isEmpty()) continue;
            if (!author.isEmpty() && !author.equals(str(c, "user_id"))) continue;
            hit.add(c);
        }
        return listOf(hit, r);
    }

    /** The comments in tab on the target that field names ("coll": the ones the user keeps); own: only the user's, on any
     * target of tab when none is named. */
    private JsonObject targetComments(Req r, String tab, String field, boolean own) {
        String me = r.user == null ? "" : r.user.id, target = r.get(field);
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) {
            if (!tab.equals(str(c, "tab_key")) || !target.equals(str(c, "question_id")) && !(own && target.isEmpty())) continue;
            if (!str(c, "parent_id").isEmpty() || own && !me.equals(str(c, "user_id"))) continue;
            if ("coll".equals(r.get("type")) && !commentColls.contains(me + "/" + str(c, "comment_id"))) continue;
            hit.add(c);
        }
        return listOf(hit, r);
    }

    /** The comments look_user_id (else the user) wrote in tab_key. */
    private JsonObject userComments(Req r) throws Fail {
        String who = !r.get("look_user_id").isEmpty() ? r.get("look_user_id") : r.need().id;
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) if (r.get("tab_key").equals(str(c, "tab_key")) && who.equals(str(c, "user_id"))) hit.add(c);
        return listOf(hit, r);
    }

    /** The comments in tab_key that the user keeps. */
    private JsonObject collectedComments(Req r) throws Fail {
        Store.User u = r.need();
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) {
            if (r.get("tab_key").equals(str(c, "tab_key")) && commentColls.contains(u.id + "/" + str(c, "comment_id"))) hit.add(c);
        }
        return listOf(hit, r);
    }

    /** The replies to comment_id (paged by pagesize, or limit), with the comment as info. */
    JsonObject replies(Req r) throws Fail {
        if (!r.get("limit").isEmpty()) r.params.putIfAbsent("pagesize", r.get("limit"));
        JsonObject info = commentView(comment(r.get("comment_id")), r.user);
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) if (str(c, "parent_id").equals(r.get("comment_id"))) hit.add(c);
        JsonObject o = listOf(hit, r);
        o.add("info", info);
        return o;
    }

    /** A comment by u on target in tab, a reply to parent if given, kept with the others. */
    JsonObject newComment(Req r, Store.User u, String tab, String target, String parent) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", newId());
        o.addProperty("tab_key", tab);
        o.addProperty("question_id", target);
        o.addProperty("parent_id", parent);
        o.addProperty("to_user_id", r.get("to_user_id"));
        o.addProperty("content", r.get("content"));
        o.addProperty("img_url", r.get("img_url"));
        o.addProperty("user_id", u.id);
        o.addProperty("big_user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("avatar", "{host}/img?c=4a6fa5&w=120&h=120");
        o.addProperty("ctime", now());
        o.addProperty("publish_time", now());
        o.addProperty("is_del", "0");
        comments.add(o);
        return o;
    }

    /** A comment on question_id in tab_key, or on the post circle_id. */
    private Object addComment(Req r) throws Fail {
        boolean onPost = r.get("question_id").isEmpty();
        return addComment(r, onPost ? "circle" : r.get("tab_key"), onPost ? "circle_id" : "question_id");
    }

    /**
     * A comment in tab on the target that field names, kept under field too; with comment_id a reply
     * to that comment, on its target. The author of what is answered (not the writer) gets a message.
     */
    private Object addComment(Req r, String tab, String field) throws Fail {
        Store.User u = r.need();
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        String target = r.get(field), parent = r.get("comment_id"), answered;
        if (!parent.isEmpty()) {
            JsonObject p = comment(parent);
            tab = str(p, "tab_key");
            target = str(p, "question_id");
            answered = str(p, "user_id");
        } else if ("circle".equals(tab)) {
            answered = str(post(target), "big_user_id");
        } else {
            answered = "";
        }
        JsonObject o = newComment(r, u, tab, target, parent);
        o.addProperty(field, target);
        if (!answered.isEmpty() && !answered.equals(u.id)) {
            JsonObject m = new JsonObject();
            m.addProperty("id", String.valueOf(nextId++));
            m.addProperty("type", parent.isEmpty() ? "2" : "3");     // a comment on the post, or a reply
            m.addProperty("t_type", "circle".equals(tab) ? "4" : "1");
            m.addProperty("t_id", target);
            m.addProperty("tab_key", tab);
            m.addProperty("comment_id", str(o, "comment_id"));
            m.addProperty("parent_id", parent);
            m.addProperty("nickname", u.nickname);
            m.addProperty("avatar", str(o, "avatar"));
            m.addProperty("title", parent.isEmpty() ? "评论了你的帖子" : "回复了你的评论");
            m.addProperty("content", r.get("content"));
            m.addProperty("create_at", now());
            m.addProperty("is_read", 0);
            messagesOf(answered).add(0, m);
        }
        return "";
    }

    List<JsonObject> messagesOf(String userId) {
        return messages.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    /** MessageInfoBean of the caller's message message_id (a comment on its post or a reply to its
     * comment), read from now on: who wrote what, the post's title, or the caller's comment answered
     * (comment.replay), and the written comment's likes and replies. */
    private Object messageInfo(Req r) throws Fail {
        Store.User me = r.need();
        JsonObject m = null;
        for (JsonObject x : messagesOf(me.id)) if (str(x, "id").equals(r.get("message_id"))) m = x;
        if (m == null) throw new Fail("400", "消息不存在");
        m.addProperty("is_read", 1);
        JsonObject written = comment(str(m, "comment_id")), o = new JsonObject();
        for (String f : new String[]{"id", "type", "t_type", "t_id", "tab_key", "comment_id", "content"}) o.addProperty(f, str(m, f));
        o.addProperty("from_user_id", str(written, "user_id"));
        o.addProperty("from_nickname", str(written, "nickname"));
        o.addProperty("from_avatar", str(written, "avatar"));
        o.addProperty("from_is_official", "0");
        o.addProperty("type_title", str(m, "title"));
        o.addProperty("create_time", str(m, "create_at"));
        o.addProperty("nickname", me.nickname);
        o.addProperty("circle_title", "4".equals(str(m, "t_type")) ? str(post(str(m, "t_id")), "title") : "");
        JsonObject c = new JsonObject(), replay = new JsonObject();
        String id = str(written, "comment_id");
        int replies = 0;
        for (JsonObject x : comments) if (id.equals(str(x, "parent_id"))) replies++;
        c.addProperty("digg_count", String.valueOf(count(commentDiggs, id)));
        c.addProperty("is_digg", commentDiggs.contains(me.id + "/" + id) ? "1" : "0");
        c.addProperty("reply_num", String.valueOf(replies));
        c.addProperty("img_url", str(written, "img_url"));
        replay.addProperty("content", str(m, "parent_id").isEmpty() ? "" : str(comment(str(m, "parent_id")), "content"));
        c.add("replay", replay);
        o.add("comment", c);
        return o;
    }

    /** Deletes the user's own comment with its replies. */
    Object deleteComment(Req r) throws Fail {
        Store.User u = r.need();
        JsonObject c = comment(r.get("comment_id"));
        if (!u.id.equals(str(c, "user_id"))) throw new Fail("403", "只能删除自己的评论");
        comments.removeIf(x -> x == c || str(x, "parent_id").equals(str(c, "comment_id")));
        return "";
    }

    /** The user's own comment (in tab; null: any) gets its new text and image; an empty one is refused. */
    Object editComment(Req r, String tab) throws Fail {
        Store.User u = r.need();
        JsonObject c = comment(r.get("comment_id"), tab);
        if (!u.id.equals(str(c, "user_id"))) throw new Fail("403", "只能编辑自己的评论");
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        c.addProperty("content", r.get("content"));
        c.addProperty("img_url", r.get("img_url"));
        return "";
    }

    /** Opposes the comment (in tab; null: any), or takes it back; answered as a list envelope (BaseListObjectDto). */
    Object oppose(Req r, String tab) throws Fail {
        toggle(commentOppos, r.need().id + "/" + str(comment(r.get("comment_id"), tab), "comment_id"));
        return new JsonArray();
    }

    private static JsonObject reportTags() {
        JsonArray list = new JsonArray();
        String[] t = {"广告", "辱骂", "不实信息"};
        for (int i = 0; i < t.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("tags_id", String.valueOf(i + 1));
            o.addProperty("tags_name", t[i]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    /** Keeps a report of a comment (comment_id), or of a post (circle_id alone), with its reason. */
    private Object report(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("comment_id").isEmpty()) post(r.get("circle_id"));
        else comment(r.get("comment_id"));
        if (r.get("tags_id").isEmpty()) throw new Fail("400", "请选择举报原因");
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("comment_id", r.get("comment_id"));
        o.addProperty("circle_id", r.get("circle_id"));
        o.addProperty("tags_id", r.get("tags_id"));
        store.reports.add(o);
        return new JsonArray();
    }
}
