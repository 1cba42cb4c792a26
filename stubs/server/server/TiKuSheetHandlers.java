// Stand-in backend endpoints (see BackendServer) of the retest pages and question error reports:
// the retest home (its four entries, an advert and the share card), the dispensing news (live
// news with pinned items, news by major and by school; keyword search, pages), and reporting an
// error in a question (kept per user; at least one of the three texts must be given).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.ArrayList;
import java.util.List;

class TiKuSheetHandlers {

    /** Retest home entries in screen order: title, introduction, open ("1") or not yet ("0"). */
    private static final String[][] RETEST = {
            {"院校查询", "报考院校与专业的复试信息", "1"},
            {"初试晒分", "晒出初试成绩，查看排名", "1"},
            {"复试经验", "学长学姐的复试经验", "0"},
            {"调剂资讯", "最新调剂与招生信息", "1"},
    };

    /** News: kind (1 live, 2 by major, 3 by school), pinned ("1"), title, date. */
    private static final String[][] NEWS = {
            {"1", "1", "2024年口腔医学硕士调剂公告汇总", "2024-03-28"},
            {"1", "0", "多所院校发布口腔医学复试分数线", "2024-03-25"},
            {"1", "0", "口腔医学调剂系统开放时间通知", "2024-03-20"},
            {"2", "0", "口腔临床医学专业学位调剂信息", "2024-03-26"},
            {"3", "0", "某医科大学口腔医学院接收调剂", "2024-03-27"},
    };

    /** The error reports received: user id, question id, title, explanation, other. */
    final List<String[]> corrections = new ArrayList<>();

    TiKuSheetHandlers(BackendServer s) {
        s.route("/index.php/home/Retest/home", Auth.NONE, this::retestHome);
        s.route("/tiku/correction_error", Auth.USER, this::correction);
        s.route("/information/list", Auth.NONE, r -> news(r, false));
        s.route("/information/top_list", Auth.NONE, r -> news(r, true));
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
        corrections.add(new String[]{r.need().id, r.get("question_id"), title, explain, other});
        return new JsonArray();
    }
}
