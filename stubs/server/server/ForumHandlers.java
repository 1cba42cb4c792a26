// Stand-in backend endpoints (see BackendServer) of the forum, the circles and the comments: forum
// tabs and their post lists (paged, newest first), posting with uploaded images, a topic's header,
// circle tabs, circle lists, posting to a circle, following a circle column, and comments on a post
// (list, add, reply, like, delete, report; the count of replies to a user's comments). Kept in
// memory for the server's lifetime.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class ForumHandlers {

    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> circles = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Set<String> followed = new HashSet<>();
    private int nextId = 100;

    ForumHandlers(BackendServer s) {
        for (int i = 1; i <= 3; i++) {
            posts.add(post("1", "11", "t1", "备考经验分享第" + i + "帖", ""));
            circles.add(circle("c1", "圈子讨论" + i, "内容" + i, ""));
        }
        s.route("/forum/category", Auth.NONE, this::tabs);
        s.route("/forum/category_two", Auth.NONE, r -> childTabs());
        s.route("/forum/circle", Auth.NONE, this::postList);
        s.route("/forum/add_circle", Auth.USER, this::addPost);
        s.route("/forum/upload_images", Auth.NONE, this::upload);
        s.route("/circle/upload_images", Auth.NONE, this::upload);
        s.route("/comment/upload_img", Auth.NONE, this::upload);
        s.route("/forum/topic_details", Auth.NONE, this::topic);
        s.route("/forum/topic_list", Auth.NONE, this::topics);
        s.route("/circle/category", Auth.NONE, r -> circleTabs());
        s.route("/circle/circle_list", Auth.NONE, this::circleList);
        s.route("/circle/add_circle", Auth.USER, this::addCircle);
        s.route("/circle/concern_cate", Auth.USER, this::concern);
        s.route("/circle/get_message_num", Auth.USER, this::messageNum);
        s.route("/forum/comment_list", Auth.NONE, this::commentList);
        s.route("/circle/comment_list", Auth.NONE, r -> r.get("comment_id").isEmpty() ? commentList(r) : replies(r));
        s.route("/comment/add_comment", Auth.USER, this::addComment);
        s.route("/forum/add_comment", Auth.USER, this::addComment);
        s.route("/circle/add_comment", Auth.USER, this::addComment);
        s.route("/forum/comment_digg", Auth.USER, this::digg);
        s.route("/forum/del_comment", Auth.USER, this::delete);
        s.route("/comment/reply_comment", Auth.NONE, this::replies);
        s.route("/comment/digg", Auth.USER, this::digg);
        s.route("/comment/del_comment", Auth.USER, this::delete);
        s.route("/comment/report_tags", Auth.NONE, r -> reportTags());
        s.route("/circle/report_tag", Auth.NONE, r -> reportTags());
        s.route("/forum/report_tag", Auth.NONE, r -> reportTags());
        s.route("/comment/add_report", Auth.USER, this::report);
    }

    private JsonObject post(String parent, String child, String topic, String content, String imgs) {
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(nextId++));
        o.addProperty("title", content.length() > 20 ? content.substring(0, 20) : content);
        o.addProperty("content", content);
        JsonArray pics = new JsonArray();
        for (String img : imgs.split(",")) if (!img.isEmpty()) pics.add(img);
        o.add("img_url", pics);
        o.addProperty("category_parent_id", parent);
        o.addProperty("category_id", child);
        o.addProperty("topic_id", topic);
        o.addProperty("nickname", "考友");
        o.addProperty("digg_count", "0");
        o.addProperty("comment_count", "0");
        o.addProperty("is_digg", "0");
        o.addProperty("is_coll", "0");
        o.addProperty("ctime", "刚刚");
        return o;
    }

    private JsonObject circle(String cate, String title, String content, String imgs) {
        JsonObject o = post("", cate, "", content, imgs);
        o.addProperty("title", title);
        o.addProperty("cate_id", cate);
        return o;
    }

    private JsonArray tabs(Req r) {
        JsonArray list = new JsonArray();
        String[][] t = {{"1", "执业医师"}, {"2", "助理医师"}};
        for (String[] x : t) {
            JsonObject o = new JsonObject();
            o.addProperty("id", x[0]);
            o.addProperty("title", x[1]);
            o.addProperty("type", "1");
            JsonArray types = new JsonArray();
            for (String a : r.get("app_types").split(",")) if (!a.isEmpty()) types.add(a);
            o.add("app_type", types);
            list.add(o);
        }
        return list;
    }

    private static JsonArray childTabs() {
        JsonArray list = new JsonArray();
        String[][] t = {{"0", "推荐", "1"}, {"11", "备考交流", "1"}, {"12", "热榜", "2"}};
        for (String[] x : t) {
            JsonObject o = new JsonObject();
            o.addProperty("id", x[0]);
            o.addProperty("title", x[1]);
            o.addProperty("type", x[2]);
            o.addProperty("is_unlock", "1");
            o.addProperty("is_pay", "0");
            list.add(o);
        }
        return list;
    }

    /** One page (page from 1) of the given items, newest first. */
    private static JsonArray page(List<JsonObject> items, Req r) {
        int page = Math.max(1, r.num("page", 1)), size = Math.max(1, r.num("pagesize", 20));
        JsonArray out = new JsonArray();
        for (int i = items.size() - 1 - (page - 1) * size, n = 0; i >= 0 && n < size; i--, n++) out.add(items.get(i));
        return out;
    }

    private JsonArray postList(Req r) {
        List<JsonObject> hit = new ArrayList<>();
        String child = r.get("category_id"), topic = r.get("topic_id"), key = r.get("keywords");
        for (JsonObject p : posts) {
            if (!child.isEmpty() && !"0".equals(child) && !child.equals(p.get("category_id").getAsString())) continue;
            if (!topic.isEmpty() && !topic.equals(p.get("topic_id").getAsString())) continue;
            if (!key.isEmpty() && !p.get("content").getAsString().contains(key)) continue;
            hit.add(p);
        }
        return page(hit, r);
    }

    private Object addPost(Req r) throws Fail {
        r.need();
        if (r.get("content").trim().isEmpty()) throw new Fail("400", "请输入帖子内容");
        posts.add(post(r.get("category_parent_id"), r.get("category_id"), r.get("topic_id"), r.get("content"), r.get("img_url")));
        return "";
    }

    /** Uploaded images: answers their ids joined by commas. */
    private Object upload(Req r) throws Fail {
        if (r.files.isEmpty()) throw new Fail("400", "请选择图片");
        StringBuilder ids = new StringBuilder();
        for (String name : r.files.keySet()) ids.append(ids.length() == 0 ? "" : ",").append("img").append(nextId++);
        return ids.toString();
    }

    private JsonObject topic(Req r) throws Fail {
        return topic(r.get("topic_id"));
    }

    private JsonObject topic(String id) throws Fail {
        if (!"t1".equals(id)) throw new Fail("404", "话题不存在");
        JsonObject o = new JsonObject();
        int n = 0;
        for (JsonObject p : posts) if ("t1".equals(p.get("topic_id").getAsString())) n++;
        o.addProperty("topic_id", "t1");
        o.addProperty("title", "备考经验");
        o.addProperty("content", "分享你的备考心得");
        o.addProperty("circle_count", String.valueOf(n));
        o.addProperty("browse_count", "0");
        o.addProperty("category_parent_id", "1");
        o.addProperty("category_id", "11");
        return o;
    }

    /** The topics whose title holds the keywords (one topic here). */
    private JsonArray topics(Req r) throws Fail {
        JsonArray out = new JsonArray();
        JsonObject t = topic("t1");
        if (t.get("title").getAsString().contains(r.get("keywords"))) out.add(t);
        return out;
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

    private JsonObject circleList(Req r) {
        List<JsonObject> hit = new ArrayList<>();
        String key = r.get("keyword");
        for (JsonObject c : circles) if (key.isEmpty() || c.get("title").getAsString().contains(key)) hit.add(c);
        JsonObject o = new JsonObject();
        o.add("list", page(hit, r));
        o.add("top_list", new JsonArray());
        return o;
    }

    private Object addCircle(Req r) throws Fail {
        r.need();
        if (r.get("title").trim().isEmpty()) throw new Fail("400", "请输入标题");
        circles.add(circle(r.get("cate_id"), r.get("title"), r.get("content"), r.get("img_ids")));
        return "";
    }

    private Object concern(Req r) throws Fail {
        String k = r.need().id + "/" + r.get("cate_id");
        if (!followed.remove(k)) followed.add(k);
        return "";
    }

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

    private JsonObject comment(String target, String parent, String content, String img, Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", String.valueOf(nextId++));
        o.addProperty("question_id", target);
        o.addProperty("circle_id", target);
        o.addProperty("parent_id", parent);
        o.addProperty("content", content);
        o.addProperty("img_url", img);
        o.addProperty("user_id", u.id);
        o.addProperty("nickname", u.nickname == null ? "考友" : u.nickname);
        o.addProperty("digg_count", "0");
        o.addProperty("is_digg", "0");
        o.addProperty("reply_num", "0");
        o.addProperty("is_del", "0");
        return o;
    }

    private JsonObject find(String id) throws Fail {
        for (JsonObject c : comments) if (c.get("comment_id").getAsString().equals(id)) return c;
        throw new Fail("404", "评论不存在");
    }

    private JsonObject listOf(List<JsonObject> hit, Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("comment_num", String.valueOf(hit.size()));
        o.addProperty("num", String.valueOf(hit.size()));
        o.add("list", page(hit, r));
        return o;
    }

    /** A post's top-level comments, type "hot" only the liked ones; author_id keeps the author's. */
    private JsonObject commentList(Req r) {
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) {
            if (!c.get("question_id").getAsString().equals(r.get("circle_id")) || !c.get("parent_id").getAsString().isEmpty()) continue;
            if (!r.get("author_id").isEmpty() && !r.get("author_id").equals(c.get("user_id").getAsString())) continue;
            if ("hot".equals(r.get("type")) && c.get("digg_count").getAsInt() <= 0) continue;
            hit.add(c);
        }
        return listOf(hit, r);
    }

    /** A comment on question_id (circle_id for a post), or with comment_id a reply to that comment (counted on it). */
    private Object addComment(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        String parent = r.get("comment_id");
        String target = r.get("question_id").isEmpty() ? r.get("circle_id") : r.get("question_id");
        if (!parent.isEmpty()) {
            JsonObject p = find(parent);
            p.addProperty("reply_num", String.valueOf(p.get("reply_num").getAsInt() + 1));
            target = p.get("question_id").getAsString();
        }
        comments.add(comment(target, parent, r.get("content"), r.get("img_url"), u));
        return "";
    }

    private JsonObject replies(Req r) throws Fail {
        JsonObject info = find(r.get("comment_id"));
        List<JsonObject> hit = new ArrayList<>();
        for (JsonObject c : comments) if (c.get("parent_id").getAsString().equals(r.get("comment_id"))) hit.add(c);
        JsonObject o = listOf(hit, r);
        o.add("info", info);
        return o;
    }

    /** Likes or unlikes (the second call takes the like back). */
    private Object digg(Req r) throws Fail {
        r.need();
        JsonObject c = find(r.get("comment_id"));
        boolean on = !"1".equals(c.get("is_digg").getAsString());
        c.addProperty("is_digg", on ? "1" : "0");
        c.addProperty("digg_count", String.valueOf(c.get("digg_count").getAsInt() + (on ? 1 : -1)));
        return "";
    }

    private Object delete(Req r) throws Fail {
        Store.User u = r.need();
        JsonObject c = find(r.get("comment_id"));
        if (!u.id.equals(c.get("user_id").getAsString())) throw new Fail("403", "只能删除自己的评论");
        comments.removeIf(x -> x == c || x.get("parent_id").getAsString().equals(r.get("comment_id")));
        return "";
    }

    private static JsonObject reportTags() {
        JsonArray list = new JsonArray();
        String[] t = {"广告", "辱骂", "不实信息"};
        for (int i = 0; i < t.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("tags_id", String.valueOf(i + 1));
            o.addProperty("title", t[i]);
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }

    private Object report(Req r) throws Fail {
        r.need();
        find(r.get("comment_id"));
        if (r.get("tags_id").isEmpty()) throw new Fail("400", "请选择举报原因");
        return new JsonArray();
    }
}
