// Stand-in backend endpoints (see BackendServer) of the course pages: free and boutique courses,
// a course's lessons (free, trial or locked; a boutique course's all open to a holder of its goods), the user's last played lesson, play and watch records, the
// VOD play credentials (aliyun_sts), the live calendar (booking a live, unlocking by praise; a live is on
// air from its start for two hours), a course's goods info for its buy page, the user's favourite lessons
// (video and audio; their length as "mm:ss"), a course's audio list, the lessons' comments (replies, likes, oppositions and favourites
// counted from what users did; one's own edited or deleted), the users' notes on lessons, the courses pinned first in
// 我的课程, and the media files: a lesson's
// audio (a silent MP3 of its length) and its download (an HLS playlist of one-minute segments).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import server.BackendServer.Auth;
import server.BackendServer.Fail;
import server.BackendServer.Req;

import java.util.HashMap;
import java.util.Map;

class CourseHandlers {

    /** id, title, teacher, is_pay ("0" free, "1" boutique), lesson count, is_mp3 (has an audio version). */
    private static final String[][] COURSES = {
            {"101", "口腔解剖生理学精讲", "王老师", "0", "3", "1"},
            {"102", "口腔内科学冲刺班", "李老师", "1", "4", "0"},
    };
    /** Lesson n lasts 600 * n seconds; its download is cut into segments of this many seconds. */
    private static final int SEGMENT = 60;

    private final Map<String, JsonObject> lastPlay = new HashMap<>();
    /** Per user, the booked live lesson ids and the courses unlocked by praising the app. */
    private final Map<String, java.util.LinkedHashSet<String>> liveMade = new HashMap<>(), praised = new HashMap<>();
    /** Per user, the collected lesson ids (video) and audio ids, in the order collected. */
    private final Map<String, java.util.LinkedHashSet<String>> vodColl = new HashMap<>(), mp3Coll = new HashMap<>();
    /** Per user, the lesson ids watched (addUserWatchVod). */
    private final Map<String, java.util.LinkedHashSet<String>> watched = new HashMap<>();
    /** The lessons' comments and replies (parent_id: the comment answered), oldest first. */
    private final java.util.List<JsonObject> comments = new java.util.ArrayList<>();
    private int nextCommentId = 1;
    /** "user/comment" likes, oppositions and favourites of the lessons' comments. */
    private final java.util.Set<String> commentDiggs = new java.util.HashSet<>(), commentOppos = new java.util.HashSet<>(), commentColls = new java.util.HashSet<>();
    /** Per user, the courses pinned in 我的课程, in the order pinned. */
    private final Map<String, java.util.LinkedHashSet<String>> pinned = new HashMap<>();
    /** The users' notes on lessons (vod_id), oldest first, as NoteListBean objects. */
    private final java.util.List<JsonObject> notes = new java.util.ArrayList<>();
    private int nextNoteId = 1;
    private final Store store;

    CourseHandlers(BackendServer s) {
        store = s.store;
        s.route("/index.php/NewApi/WesternmdCateVod/getMergeGratisClass", Auth.NONE, this::courses);
        s.route("/index.php/NewApi/GetVod/getCateVodListNew", Auth.NONE, this::lessons);
        s.route("/index.php/NewApi/WesternmdCateVod/getMergeRecord", Auth.USER, this::lastPlay);
        s.route("/index.php/Course/Common/setRecord", Auth.USER, this::setRecord);
        s.route("/index.php/IM/Chatroomnursing/aliyun_sts", Auth.NONE, r -> sts(s.store));
        s.route("/index.php/NewApi/WesternmdCateVod/getMergeLiveCalendarListInfo", Auth.NONE, this::lives);
        s.route("/index.php/NewApi/WesternmdCateVod/addLiveMake", Auth.USER, r -> { mine(liveMade, r).add(r.get("lesson_id")); return new JsonArray(); });
        s.route("/index.php/NewApi/WesternmdCateVod/addPraiseShare", Auth.USER, r -> { mine(praised, r).add(r.get("cate_id")); return new JsonArray(); });
        s.route("/tiku/vod/cate_list", Auth.NONE, r -> tabs());
        s.route("/vod/vod_ist", Auth.NONE, this::classifyCourses);
        s.route("/index.php/NewApi/WesternmdCateVod/getMergeLiveChatInfo", Auth.NONE, r -> "0");
        s.route("/index.php/NewApi/NewCateVod/getCateIdInfo", Auth.NONE, this::cateInfo);
        s.route("/index.php/Course/Chatroomnursing/vodColl", Auth.USER, r -> toggle(vodColl, r, "vod_id"));
        s.route("/index.php/NewApi/WesternmdCateVod/vodCollMergeList", Auth.USER, r -> collected(vodColl, r, false));
        s.route("/index.php/NewApi/WesternmdCateVod/delCollVod", Auth.USER, r -> uncollect(vodColl, r, "vod_id"));
        s.route("/index.php/Course/IMmp3/mp3Coll", Auth.USER, r -> toggle(mp3Coll, r, "mp3_id"));
        s.route("/index.php/NewApi/WesternmdCateVod/mp3MergeCollList", Auth.USER, r -> collected(mp3Coll, r, true));
        s.route("/index.php/NewApi/WesternmdCateVod/delCollMp3", Auth.USER, r -> uncollect(mp3Coll, r, "mp3_id"));
        s.route("/index.php/Course/Chatroomnursing/setIncPlay", Auth.NONE, r -> new JsonArray());
        s.route("/index.php/Course/IMmp3/setIncPlay", Auth.NONE, r -> new JsonArray());
        s.route("/index.php/NewApi/NewCateMp3/getCateMp3List", Auth.NONE, this::audioList);
        s.route("/index.php/NewApi/WesternmdCateVod/addUserWatchVod", Auth.USER, r -> { lesson(r.get("vod_id"), false, r.base); mine(watched, r).add(r.get("vod_id")); return new JsonArray(); });
        s.route("/index.php/Course/Media/addComment", Auth.USER, this::addComment);
        s.route("/index.php/Course/Media/getMediaCommentListInfo", Auth.NONE, this::commentList);
        s.route("/index.php/Course/Media/addReply", Auth.USER, this::addComment);
        s.route("/index.php/Course/Media/digg", Auth.USER, r -> ForumHandlers.toggle(commentDiggs, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString()));
        s.route("/index.php/Course/Media/oppos", Auth.USER, r -> {  // answered as a list envelope (BaseListObjectDto)
            ForumHandlers.toggle(commentOppos, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString());
            return new JsonArray();
        });
        s.route("/index.php/Course/Media/delComment", Auth.USER, this::deleteComment);
        s.route("/index.php/Course/Media/edit_comment", Auth.USER, this::editComment);
        s.route("/index.php/Course/Media/getCommentIdListInfo", Auth.NONE, this::replies);
        s.route("/index.php/NewApi/note/getMergeNoteList", Auth.USER, this::noteList);
        s.route("/index.php/NewApi/note/addNoteContent", Auth.USER, this::saveNote);
        s.route("/index.php/NewApi/note/clear_batch", Auth.USER, this::clearNotes);
        s.route("/index.php/NewApi/NewCateVod/addDelClassTopOrHide", Auth.USER, this::pin);
        s.route("/media/mp3", Auth.RAW, CourseHandlers::mp3);
        s.route("/media/hls", Auth.RAW, CourseHandlers::playlist);
        for (String[] c : COURSES) {
            for (int n = 1; n <= Integer.parseInt(c[4]); n++) {
                String id = c[0] + "0" + n;
                for (int k = 0; k < 600 * n / SEGMENT; k++) s.route("/media/hls/" + id + "/" + k + ".ts", Auth.RAW, r -> segment());
            }
        }
    }

    static String[] course(String id) throws Fail {
        for (String[] c : COURSES) if (c[0].equals(id)) return c;
        throw new Fail("404", "课程不存在");
    }

    /** The courses; for a signed-in user with the lessons watched of each (class_hour_make), the pinned ones
     * (is_top) first, the latest pinned first. */
    private JsonArray courses(Req r) throws Fail {
        java.util.List<String> tops = new java.util.ArrayList<>(r.user == null ? new java.util.LinkedHashSet<>() : mine(pinned, r));
        java.util.Collections.reverse(tops);
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (String[] c : COURSES) {
            int made = 0;
            if (r.user != null) for (String id : mine(watched, r)) if (id.startsWith(c[0] + "0")) made++;
            JsonObject o = new JsonObject();
            o.addProperty("id", c[0]);
            o.addProperty("cate_id", c[0]);
            o.addProperty("title", c[1]);
            o.addProperty("teacher", c[2]);
            o.addProperty("is_pay", c[3]);
            o.addProperty("type", "0");
            o.addProperty("is_chapter", "0");
            o.addProperty("service_id", ShopHandlers.goodsOfCourse(c[0]));
            o.addProperty("class_hour", c[4]);
            o.addProperty("class_hour_make", String.valueOf(made));
            o.addProperty("free_num", "0".equals(c[3]) ? c[4] : "1");
            o.addProperty("img_url", "");
            o.addProperty("is_expire", "0");
            o.addProperty("is_top", tops.contains(c[0]) ? "1" : "0");
            rows.add(o);
        }
        rows.sort(java.util.Comparator.comparingInt(o -> { int i = tops.indexOf(o.get("id").getAsString()); return i < 0 ? tops.size() : i; }));
        JsonArray list = new JsonArray();
        for (JsonObject o : rows) list.add(o);
        return list;
    }

    /** Type 1 pins the course in 我的课程, or unpins it when pinned. */
    private JsonArray pin(Req r) throws Fail {
        if (!"1".equals(r.get("type"))) throw new Fail("400", "不支持的操作");
        String id = course(r.get("cate_id"))[0];
        java.util.Set<String> mine = mine(pinned, r);
        if (!mine.remove(id)) mine.add(id);
        return new JsonArray();
    }

    /** Whether the course is open to the request's user: free, or the user holds a paid order of the goods that sells it. */
    private boolean open(String[] c, Req r) {
        return "0".equals(c[3]) || store.paid(r.user, ShopHandlers.goodsOfCourse(c[0]));
    }

    /** A free course's lessons are all open; a boutique one's too (each one seeable, is_see) for a holder of its goods,
     * otherwise it opens its first lesson as a trial only. */
    private JsonObject lessons(Req r) throws Fail {
        String[] c = course(r.get("cate_id"));
        boolean free = "0".equals(c[3]), open = open(c, r);
        JsonArray classList = new JsonArray();
        for (int i = 1; i <= Integer.parseInt(c[4]); i++) {
            JsonObject v = new JsonObject();
            v.addProperty("id", c[0] + "0" + i);
            v.addProperty("cate_id", c[0]);
            v.addProperty("cate_name", c[1]);
            v.addProperty("title", "第" + i + "讲");
            v.addProperty("teacher", c[2]);
            v.addProperty("aliyun_id", "vod-" + c[0] + "-" + i);
            v.addProperty("duration", String.valueOf(600 * i));
            v.addProperty("play_num", "0");
            v.addProperty("play_type", "0");
            v.addProperty("is_unlock", open ? "1" : "0");
            v.addProperty("is_see", !free && (open || i == 1) ? "1" : "0");
            v.addProperty("is_watch", r.user != null && mine(watched, r).contains(c[0] + "0" + i) ? "1" : "0");
            v.addProperty("download_url", open ? desUrl(r.base + "/media/hls?id=" + c[0] + "0" + i) : "");
            v.addProperty("item_type", 0);
            classList.add(v);
        }
        JsonObject unlock = new JsonObject();
        for (String k : new String[]{"wx_num", "wx_img", "wx_time", "qq_num", "mp3_cate_id", "and_qq_key", "is_mp3",
                "qq_icon_img", "wx_icon_img", "qq_icon_title", "wx_icon_title", "cate_time", "mp3_icon_title", "mp3_icon_img", "big_class"}) {
            unlock.addProperty(k, "");
        }
        unlock.addProperty("cate_id", c[0]);
        unlock.addProperty("is_mp3", c[5]);
        unlock.addProperty("mp3_icon_title", "1".equals(c[5]) ? "资料" : "");
        unlock.addProperty("mp3_cate_id", "1".equals(c[5]) ? c[0] : "");
        unlock.addProperty("is_unlock", open ? "1" : "0");
        unlock.addProperty("vod_num", c[4]);
        unlock.addProperty("unlock_num", open ? c[4] : "0");
        unlock.addProperty("is_chapter", "0");
        unlock.addProperty("type", "0");
        unlock.add("lecture", new JsonArray());
        unlock.add("top_lecture", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("class_list", classList);
        out.add("unlock", unlock);
        return out;
    }

    /** A course's audio lessons, one per video lesson (flat, is_chapter "0"), with its unlock info (all open when the course is: see open). */
    private JsonObject audioList(Req r) throws Fail {
        String[] c = course(r.get("cate_id"));
        boolean open = open(c, r);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= Integer.parseInt(c[4]); i++) {
            JsonObject o = lesson(c[0] + "0" + i, true, r.base);
            o.addProperty("is_coll", r.user != null && mp3Coll.getOrDefault(r.user.id, new java.util.LinkedHashSet<>()).contains(c[0] + "0" + i) ? "1" : "0");
            list.add(o);
        }
        JsonObject info = new JsonObject();
        for (String k : new String[]{"wx_num", "wx_img", "wx_time", "qq_num", "and_qq_key"}) info.addProperty(k, "");
        info.addProperty("is_vod", "1");
        info.addProperty("mp3_num", c[4]);
        info.addProperty("unlock_num", open ? c[4] : "0");
        info.addProperty("is_unlock", open ? "1" : "0");
        info.addProperty("vod_cate_id", c[0]);
        info.addProperty("is_chapter", "0");
        info.addProperty("cate_id", c[0]);
        JsonObject out = new JsonObject();
        out.add("list", list);
        out.add("cate_info", info);
        return out;
    }

    /** The lesson last recorded by setRecord. */
    private JsonObject lastPlay(Req r) throws Fail {
        JsonObject last = lastPlay.get(r.need().id);
        if (last == null) throw new Fail("201", "暂无播放记录");
        return last.deepCopy();
    }

    private JsonArray setRecord(Req r) throws Fail {
        String media = r.get("media_id");
        if (media.length() < 4) throw new Fail("400", "视频不存在");
        String[] c = course(media.substring(0, 3));
        JsonObject o = new JsonObject();
        o.addProperty("user_id", r.need().id);
        o.addProperty("media_id", media);
        o.addProperty("media_type", r.get("media_type"));
        o.addProperty("broad_id", r.get("broad_id"));
        o.addProperty("large_cate_id", r.get("large_cate_id"));
        o.addProperty("cate_id", c[0]);
        o.addProperty("cate_title", c[1]);
        o.addProperty("media_name", "第" + media.substring(4) + "讲");
        o.addProperty("is_chapter", "0");
        o.addProperty("update_time", String.valueOf(System.currentTimeMillis() / 1000));
        lastPlay.put(r.need().id, o);
        return new JsonArray();
    }

    /** Short-lived play credentials for one play. */
    private static JsonObject sts(Store store) {
        JsonObject cred = new JsonObject();
        cred.addProperty("accessKeyId", "STS." + store.randomOf("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 16));
        cred.addProperty("accessKeySecret", store.randomOf("abcdefghijkmnpqrstuvwxyz23456789", 32));
        cred.addProperty("securityToken", store.randomOf("abcdefghijkmnpqrstuvwxyz23456789", 48));
        JsonObject out = new JsonObject();
        out.add("credentials", cred);
        return out;
    }

    private static java.util.Set<String> mine(Map<String, java.util.LinkedHashSet<String>> m, Req r) throws Fail {
        return m.computeIfAbsent(r.need().id, k -> new java.util.LinkedHashSet<>());
    }

    /** course index, lesson id, days from today (0: today, on air since half an hour ago or since midnight; -1:
     * yesterday's, finished: its room is replayed, as data.json's 直播回放 advert opens it), title. */
    private static final String[][] LIVES = {
            {"0", "1", "1", "直播"},
            {"1", "2", "3", "直播"},
            {"0", "3", "0", "直播答疑"},
            {"0", "4", "-1", "直播"},
    };

    /** The lives: on air for two hours from their start; the first course's are free, the second's open to a holder of its
     * goods, otherwise must be unlocked (by praise) first; for a signed-in user those booked (is_make) and unlocked by praise marked. */
    private JsonArray lives(Req r) throws Fail {
        JsonArray list = new JsonArray();
        long now = System.currentTimeMillis() / 1000;
        java.util.Calendar midnight = java.util.Calendar.getInstance();
        midnight.set(java.util.Calendar.HOUR_OF_DAY, 0);
        midnight.set(java.util.Calendar.MINUTE, 0);
        midnight.set(java.util.Calendar.SECOND, 0);
        long today = midnight.getTimeInMillis() / 1000;
        for (String[] l : LIVES) {
            String[] c = COURSES[Integer.parseInt(l[0])];
            boolean free = "0".equals(l[0]);
            long started = "0".equals(l[2]) ? Math.max(today, now - 1800) : now + 86400L * Integer.parseInt(l[2]);
            JsonObject o = new JsonObject();
            o.addProperty("cate_id", c[0]);
            o.addProperty("category_id", "1");
            o.addProperty("lesson_id", l[1]);
            o.addProperty("chat_id", "chat" + c[0]);
            o.addProperty("rooms_id", "room" + c[0] + l[1]);
            o.addProperty("title", c[1] + l[3]);
            o.addProperty("started", String.valueOf(started));
            o.addProperty("is_on_air", now < started ? "0" : now < started + 7200 ? "1" : "2");
            o.addProperty("is_make", r.user != null && mine(liveMade, r).contains(l[1]) ? "1" : "0");
            o.addProperty("is_unlock", open(c, r) || r.user != null && mine(praised, r).contains(c[0]) ? "1" : "0");
            o.addProperty("unlock_type", free ? "" : "40");
            o.addProperty("is_chapter", "0");
            o.addProperty("service_id", ShopHandlers.goodsOfCourse(c[0]));
            list.add(o);
        }
        return list;
    }

    /** The course home tabs: one per course kind, free (is_pay "0") and boutique ("1"). */
    private static JsonArray tabs() {
        JsonArray list = new JsonArray();
        String[][] tabs = {{"0", "免费课"}, {"1", "精品课"}};
        for (String[] t : tabs) {
            JsonObject o = new JsonObject();
            o.addProperty("id", t[0]);
            o.addProperty("cate_id", t[0]);
            o.addProperty("title", t[1]);
            o.addProperty("cate_title", t[1]);
            o.addProperty("type", "0");
            o.addProperty("cate_sort", t[0]);
            o.add("app_types", new JsonArray());
            list.add(o);
        }
        return list;
    }

    /** One page of a tab's courses; the tab id is the is_pay kind; each unlocked when open to the user (see open). */
    private JsonArray classifyCourses(Req r) throws Fail {
        String kind = r.get("classify_id");
        if (!"0".equals(kind) && !"1".equals(kind)) throw new Fail("404", "分类不存在");
        int page = r.num("page", 1), size = r.num("pagesize", 10);
        JsonArray list = new JsonArray();
        int n = 0;
        for (String[] c : COURSES) {
            if (!c[3].equals(kind) || n++ < (page - 1) * size || list.size() >= size) continue;
            JsonObject o = new JsonObject();
            o.addProperty("cate_id", c[0]);
            o.addProperty("media_id", c[0]);
            o.addProperty("goods_id", ShopHandlers.goodsOfCourse(c[0]));
            o.addProperty("goods_name", c[1]);
            o.addProperty("cate_title", c[1]);
            o.addProperty("class_hour", c[4]);
            o.addProperty("is_pay", c[3]);
            o.addProperty("is_unlock", open(c, r) ? "1" : "0");
            o.addProperty("itemType", "0".equals(kind) ? 0 : 1);
            JsonArray teacher = new JsonArray();
            teacher.add(c[2]);
            o.add("teacher", teacher);
            list.add(o);
        }
        return list;
    }

    /** CateIdInfo of a course: a boutique one is sold as the shop's goods (ShopHandlers), unlocked for a holder of it, and has no free unlock. */
    private JsonObject cateInfo(Req r) throws Fail {
        String[] c = course(r.get("cate_id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"img_url", "free_num", "unlock_wx_time", "unlock_wx_num", "unlock_img", "unlock_top_img",
                "unlock_invite_num", "invite_url", "unlock_invite_title", "unlock_invite_head", "invite_num", "unlock_share_url",
                "praise_title_a", "praise_title_b", "unlock_title", "unlock_head", "is_top", "qtt_service_ids"}) o.addProperty(k, "");
        o.addProperty("id", c[0]);
        o.addProperty("title", c[1]);
        o.addProperty("teacher", c[2]);
        o.addProperty("is_chapter", "0");
        o.addProperty("is_pay", c[3]);
        o.addProperty("is_unlock", open(c, r) ? "1" : "0");
        o.addProperty("unlock_type", "0");
        o.addProperty("service_id", ShopHandlers.goodsOfCourse(c[0]));
        return o;
    }

    /** A lesson id is course id + "0" + lesson number (see lessons); its audio has the same id. */
    private static JsonObject lesson(String id, boolean audio, String base) throws Fail {
        if (id.length() < 5) throw new Fail("404", "视频不存在");
        String[] c = course(id.substring(0, 3));
        int n = Integer.parseInt(id.substring(4));
        if (n < 1 || n > Integer.parseInt(c[4])) throw new Fail("404", "视频不存在");
        JsonObject o = new JsonObject();
        for (String k : new String[]{"app_id", "app_type", "category_id", "category_name", "covermap_url", "download_url", "lesson_id", "lesson_name", "description", "thumb", "img_url"}) o.addProperty(k, "");
        o.addProperty("id", id);
        o.addProperty("cate_id", c[0]);
        o.addProperty("vod_cate_id", c[0]);
        o.addProperty("cate_name", c[1]);
        o.addProperty("title", "第" + n + "讲");
        o.addProperty("teacher", c[2]);
        o.addProperty("duration", String.valueOf(600 * n));
        o.addProperty("play_num", "0");
        o.addProperty("is_coll", "1");
        o.addProperty("is_chapter", "0");
        if (audio) {
            o.addProperty("mp3_id", id);
            o.addProperty("vod_high_url", desUrl(base + "/media/mp3?id=" + id));
        } else {
            o.addProperty("aliyun_id", "vod-" + c[0] + "-" + n);
        }
        return o;
    }

    /** The app reads media urls DES-encrypted with the key it decodes them with. */
    private static String desUrl(String url) throws Fail {
        try {
            byte[] key = "DES_KEY_PLACEHOLDER".getBytes("UTF-8");
            javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, javax.crypto.SecretKeyFactory.getInstance("DES").generateSecret(new javax.crypto.spec.DESKeySpec(key)),
                    new javax.crypto.spec.IvParameterSpec(java.util.Arrays.copyOf(key, 8)));
            return java.util.Base64.getEncoder().encodeToString(cipher.doFinal(url.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new Fail("500", e.toString());
        }
    }

    /** Collects the media if it is not collected yet, otherwise uncollects it. */
    private JsonArray toggle(Map<String, java.util.LinkedHashSet<String>> coll, Req r, String key) throws Fail {
        String id = r.get(key);
        lesson(id, false, r.base);
        java.util.LinkedHashSet<String> mine = coll.computeIfAbsent(r.need().id, k -> new java.util.LinkedHashSet<>());
        if (!mine.remove(id)) mine.add(id);
        return new JsonArray();
    }

    /** The user's favourite lessons; their length as the favourites list shows it ("mm:ss", "HH:mm:ss" from an hour). */
    private JsonArray collected(Map<String, java.util.LinkedHashSet<String>> coll, Req r, boolean audio) throws Fail {
        JsonArray list = new JsonArray();
        for (String id : coll.getOrDefault(r.need().id, new java.util.LinkedHashSet<>())) {
            JsonObject o = lesson(id, audio, r.base);
            int t = seconds(id);
            o.addProperty("duration", t >= 3600 ? String.format("%02d:%02d:%02d", t / 3600, t % 3600 / 60, t % 60) : String.format("%02d:%02d", t / 60, t % 60));
            list.add(o);
        }
        return list;
    }

    /** coll_json: the items to uncollect, each with its media id under key. */
    private JsonArray uncollect(Map<String, java.util.LinkedHashSet<String>> coll, Req r, String key) throws Fail {
        java.util.LinkedHashSet<String> mine = coll.getOrDefault(r.need().id, new java.util.LinkedHashSet<>());
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.get("coll_json")).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            mine.remove(o.has(key) ? o.get(key).getAsString() : o.get("id").getAsString());
        }
        return new JsonArray();
    }

    /** A comment on a lesson (media_id), or with comment_id a reply to that comment (on its lesson; a reply to a reply
     * joins the thread of the comment answered); an empty one is refused. */
    private Object addComment(Req r) throws Fail {
        Store.User u = r.need();
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        String parent = r.get("comment_id"), media = r.get("media_id");
        if (!parent.isEmpty()) {
            JsonObject p = comment(parent);
            if (!p.get("parent_id").getAsString().isEmpty()) p = comment(p.get("parent_id").getAsString());
            parent = p.get("comment_id").getAsString();
            media = p.get("media_id").getAsString();
        }
        lesson(media, "3".equals(r.get("media_type")), r.base);
        JsonObject o = new JsonObject();
        o.addProperty("comment_id", String.valueOf(nextCommentId++));
        o.addProperty("media_id", media);
        o.addProperty("parent_id", parent);
        o.addProperty("to_user_id", r.get("to_user_id"));
        o.addProperty("content", r.get("content"));
        o.addProperty("img_url", r.get("img_url"));
        o.addProperty("user_id", u.id);
        o.addProperty("big_user_id", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        o.addProperty("is_del", "0");
        comments.add(o);
        JsonObject out = new JsonObject();
        out.addProperty("comment_id", o.get("comment_id").getAsString());
        return out;
    }

    private JsonObject comment(String id) throws Fail {
        for (JsonObject c : comments) if (c.get("comment_id").getAsString().equals(id)) return c;
        throw new Fail("404", "评论不存在");
    }

    /** The comment as the user sees it: its replies, likes and oppositions counted, and whether the user gave them. */
    private JsonObject commentView(JsonObject c, Store.User u) {
        JsonObject o = c.deepCopy();
        String id = c.get("comment_id").getAsString(), me = u == null ? "" : u.id;
        int replies = 0, diggs = 0, oppos = 0, colls = 0;
        for (JsonObject x : comments) if (id.equals(x.get("parent_id").getAsString())) replies++;
        for (String k : commentDiggs) if (k.endsWith("/" + id)) diggs++;
        for (String k : commentOppos) if (k.endsWith("/" + id)) oppos++;
        for (String k : commentColls) if (k.endsWith("/" + id)) colls++;
        o.addProperty("reply_num", String.valueOf(replies));
        o.addProperty("digg_count", String.valueOf(diggs));
        o.addProperty("is_digg", commentDiggs.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("oppos_num", String.valueOf(oppos));
        o.addProperty("is_oppos", commentOppos.contains(me + "/" + id) ? "1" : "0");
        o.addProperty("coll_num", String.valueOf(colls));
        o.addProperty("is_coll", commentColls.contains(me + "/" + id) ? "1" : "0");
        return o;
    }

    /** CommentData of a page of the comments, newest first; hot: only the liked ones, most liked first. */
    private JsonObject commentData(java.util.List<JsonObject> hit, boolean hot, Req r) {
        java.util.List<JsonObject> shown = new java.util.ArrayList<>();
        for (JsonObject c : hit) shown.add(0, commentView(c, r.user));
        if (hot) {
            shown.removeIf(c -> c.get("digg_count").getAsInt() <= 0);
            shown.sort((a, b) -> b.get("digg_count").getAsInt() - a.get("digg_count").getAsInt());
        }
        JsonObject o = new JsonObject();
        o.addProperty("comment_num", String.valueOf(hit.size()));
        o.addProperty("num", String.valueOf(hit.size()));
        JsonArray list = new JsonArray();
        for (JsonObject c : BackendServer.page(shown, r)) list.add(c);
        o.add("list", list);
        return o;
    }

    /** A lesson's comments (not the replies); is_type "2": the hot ones. */
    private JsonObject commentList(Req r) {
        java.util.List<JsonObject> hit = new java.util.ArrayList<>();
        for (JsonObject c : comments) {
            if (c.get("media_id").getAsString().equals(r.get("vod_id")) && c.get("parent_id").getAsString().isEmpty()) hit.add(c);
        }
        return commentData(hit, "2".equals(r.get("is_type")), r);
    }

    /** The replies to comment_id, with the comment itself (info). */
    private JsonObject replies(Req r) throws Fail {
        JsonObject info = commentView(comment(r.get("comment_id")), r.user);
        java.util.List<JsonObject> hit = new java.util.ArrayList<>();
        for (JsonObject c : comments) if (c.get("parent_id").getAsString().equals(r.get("comment_id"))) hit.add(c);
        JsonObject o = commentData(hit, false, r);
        o.add("info", info);
        return o;
    }

    /** comment/coll on a lesson's comment (tab_key "course", handed on by ForumHandlers): the user's favourite, or no longer. */
    JsonArray collectComment(Req r) throws Fail {
        ForumHandlers.toggle(commentColls, r.need().id + "/" + comment(r.get("comment_id")).get("comment_id").getAsString());
        return new JsonArray();
    }

    /** The user's own comment, with the replies to it. */
    private JsonArray deleteComment(Req r) throws Fail {
        JsonObject c = comment(r.get("comment_id"));
        if (!r.need().id.equals(c.get("user_id").getAsString())) throw new Fail("403", "只能删除自己的评论");
        comments.removeIf(x -> x == c || x.get("parent_id").getAsString().equals(c.get("comment_id").getAsString()));
        return new JsonArray();
    }

    /** The user's own comment gets its new text and image; an empty one is refused. */
    private JsonArray editComment(Req r) throws Fail {
        JsonObject c = comment(r.get("comment_id"));
        if (!r.need().id.equals(c.get("user_id").getAsString())) throw new Fail("403", "只能编辑自己的评论");
        if (r.get("content").trim().isEmpty() && r.get("img_url").isEmpty()) throw new Fail("400", "请输入评论内容");
        c.addProperty("content", r.get("content"));
        c.addProperty("img_url", r.get("img_url"));
        return new JsonArray();
    }

    /** The user's notes on the lesson vod_id, newest first, holding keywords if sent. */
    private JsonArray noteList(Req r) throws Fail {
        String me = r.need().id;
        java.util.List<JsonObject> hit = new java.util.ArrayList<>();
        for (JsonObject n : notes) {
            if (n.get("user_id").getAsString().equals(me) && n.get("vod_id").getAsString().equals(r.get("vod_id"))
                    && n.get("content").getAsString().contains(r.get("keywords"))) hit.add(0, n);
        }
        JsonArray list = new JsonArray();
        for (JsonObject n : BackendServer.page(hit, r)) list.add(n.deepCopy());
        return list;
    }

    /** A new note on the lesson vod_id, or with note_id the user's note edited; an empty one is refused. */
    private JsonArray saveNote(Req r) throws Fail {
        String me = r.need().id;
        if (r.get("content").trim().isEmpty()) throw new Fail("400", "笔记不能为空");
        JsonObject n = null;
        for (JsonObject x : notes) if (x.get("id").getAsString().equals(r.get("note_id")) && x.get("user_id").getAsString().equals(me)) n = x;
        if (n == null && !r.get("note_id").isEmpty()) throw new Fail("400", "笔记不存在");
        if (n == null) {
            lesson(r.get("vod_id"), false, r.base);
            n = new JsonObject();
            n.addProperty("id", String.valueOf(nextNoteId++));
            n.addProperty("user_id", me);
            n.addProperty("vod_id", r.get("vod_id"));
            n.addProperty("question_id", r.get("vod_id"));
            n.addProperty("tab_key", "course");
            n.addProperty("type", r.get("type"));
            n.addProperty("comment_id", "");
            n.addProperty("comment_content", "");
            n.addProperty("app_id", r.get("app_id"));
            n.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
            n.addProperty("cdate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            notes.add(n);
        }
        n.addProperty("content", r.get("content"));
        n.addProperty("note_img_url", r.get("note_img_url"));
        return new JsonArray();
    }

    /** Deletes the user's notes note_id (ids joined by commas). */
    private JsonArray clearNotes(Req r) throws Fail {
        String me = r.need().id;
        java.util.List<String> ids = java.util.Arrays.asList(r.get("note_id").split(","));
        if (!notes.removeIf(n -> n.get("user_id").getAsString().equals(me) && ids.contains(n.get("id").getAsString()))) throw new Fail("400", "笔记不存在");
        return new JsonArray();
    }

    /** The seconds a lesson lasts (see lessons). */
    private static int seconds(String id) throws Fail {
        lesson(id, false, "");
        return 600 * Integer.parseInt(id.substring(4));
    }

    /** A lesson's audio: silent MPEG-2 Layer III frames (8 kbit/s, 16 kHz, mono; 36 bytes for 36 ms each) for its length. */
    private static BackendServer.Raw mp3(Req r) throws Fail {
        int frames = (seconds(r.get("id")) * 1000 + 35) / 36;
        byte[] out = new byte[frames * 36];
        for (int f = 0; f < frames; f++) {
            out[f * 36] = (byte) 0xFF;
            out[f * 36 + 1] = (byte) 0xF3;
            out[f * 36 + 2] = (byte) 0x18;
            out[f * 36 + 3] = (byte) 0xC0;
        }
        return new BackendServer.Raw("audio/mpeg", out);
    }

    /** A lesson's download: an HLS playlist of its segments, addressed where the app reached us. */
    private static BackendServer.Raw playlist(Req r) throws Fail {
        String id = r.get("id");
        int n = seconds(id) / SEGMENT;
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int k = 0; k < n; k++) {
            m3u8.append("#EXTINF:").append(SEGMENT).append(".0,\n").append(r.base).append("/media/hls/").append(id).append('/').append(k).append(".ts\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return new BackendServer.Raw("application/vnd.apple.mpegurl", m3u8.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** A segment: one MPEG-TS null packet (the stand-in's media carry no picture). */
    private static BackendServer.Raw segment() {
        byte[] ts = new byte[188];
        ts[0] = 0x47;
        ts[1] = 0x1F;
        ts[2] = (byte) 0xFF;
        ts[3] = 0x10;
        for (int i = 4; i < ts.length; i++) ts[i] = (byte) 0xFF;
        return new BackendServer.Raw("video/mp2t", ts);
    }
}
