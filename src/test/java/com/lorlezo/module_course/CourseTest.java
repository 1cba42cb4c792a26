package com.lorlezo.module_course;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.aliyunplayer.videoChace.M3u8Server;
import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.greendao.gen.VideoCacheBeanDao;
import com.lorlezo.lib_model.help.SqLiteHelper;

import com.lorlezo.module_course.activity.CourseLiveListActivity;
import com.lorlezo.module_course.activity.CourseLivePlayBackActivity;
import com.lorlezo.module_course.activity.LocalVideoPlayActivity;
import com.lorlezo.module_course.activity.CourseVideoListActivity;
import com.lorlezo.module_course.activity.LivePlayActivity;
import com.lorlezo.module_course.activity.NetAudioPlayActivity;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.module_tiku.activity.CommentReplyActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


import java.time.Duration;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Courses (with the edit bars, a lesson's comments and notes, 置顶) from the app's
 * start: a new user signs in and taps into 课程.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    static final String FREE = "口腔解剖生理学精讲", BOUTIQUE = "口腔内科学冲刺班";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** Each test is a new process: no screen left from an earlier test hears the app's events. */
    @Before
    public void newProcess() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    /** A new user on the 课程 tab. */
    static Launcher courses(String phone) {
        Launcher l = Launcher.signIn(phone, "口腔执业医师");
        l.tapText("课程");
        return l;
    }

    /** Scrolls the list down row by row, as a user does, until the text shows. */
    static boolean scrollsTo(Launcher l, int list, String text) {
        RecyclerView rv = (RecyclerView) l.find(list);
        for (int at = 0; at < rv.getAdapter().getItemCount() && !l.shows(text); at++) l.row(rv, at);
        return l.shows(text);
    }

    /** 我的课程, then the course's lessons. */
    static void lessons(Launcher l, String course) {
        l.tapText("我的课程");
        l.tapText(course);
        assertEquals(l.screen(), CourseVideoListActivity.class, l.top().getClass());
    }

    @Test
    public void courseTabShowsFreeAndBoutiqueCoursesAndMineAPinnedOneFirst() {
        Launcher l = courses("13900040001");
        assertTrue(l.screen(), l.shows("免费课") && l.shows(FREE) && !l.shows(BOUTIQUE));
        l.tapText("精品课");
        assertTrue(l.screen(), l.shows(BOUTIQUE) && !l.shows(FREE));
        l.tapText("我的课程");
        assertTrue(l.screen(), l.shows(FREE) && l.shows(BOUTIQUE) && l.shows("已学习 0/3节课"));
        assertTrue(l.screen(), top(l, FREE) < top(l, BOUTIQUE));
        // 置顶 on the second course puts it first
        l.tapIn(BOUTIQUE, R.id.rl_hide_top).tapText("置顶");
        assertTrue(l.screen(), top(l, BOUTIQUE) < top(l, FREE));
    }

    /** Where on the screen the text is drawn (its top, px). */
    static int top(Launcher l, String text) {
        int[] at = new int[2];
        l.findText(text).getLocationOnScreen(at);
        return at[1];
    }

    /** The lesson named over the video. A lesson may have moved on by then: each plays a 20-second preview. */
    static String lessonOnVideo(Launcher l) {
        String lesson = lessonIn(l.find(R.id.player));
        if (lesson == null) throw new AssertionError("no lesson over the video:\n" + l.screen());
        return lesson;
    }

    private static String lessonIn(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().matches("第\\d讲")) return ((TextView) v).getText().toString();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            String lesson = lessonIn(((ViewGroup) v).getChildAt(i));
            if (lesson != null) return lesson;
        }
        return null;
    }

    @Test
    public void lessonPlaysIsCountedAndComesBackAsLastPlayedAfterARestart() {
        Launcher l = courses("13900040002");
        assertTrue(l.screen(), !l.top().findViewById(R.id.rl_last_play).isShown());
        lessons(l, FREE);
        l.tapText("第1讲");
        assertEquals(l.screen(), NetVideoPlayActivity.class, l.top().getClass());
        String lesson = lessonOnVideo(l);
        l.tap(R.id.title_back);
        assertTrue(l.screen(), l.find(R.id.riv_watch).isShown());

        Launcher again = Launcher.launch(null).answerPermissions(true);
        again.tapText("课程");
        assertTrue(again.screen(), again.find(R.id.rl_last_play).isShown()
                && lesson.equals(((TextView) again.find(R.id.tv_last_title)).getText().toString()));
        again.tapText("我的课程");
        assertTrue(again.screen(), again.findText("已学习 0/3节课") == null && again.findText("已学习 0/4节课") != null);
    }

    @Test
    public void audioCourseLessonsPlayOneAtATime() {
        Launcher l = courses("13900040003");
        lessons(l, FREE);
        l.tapText("资料");
        l.tapText("第1讲");
        assertEquals(l.screen(), NetAudioPlayActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("第1讲") && l.shows("10:00"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(590));
        l.follow();
        assertTrue(l.screen(), l.shows("第1讲"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        l.follow();
        assertTrue(l.screen(), l.shows("第2讲") && l.shows("20:00"));
    }

    @Test
    public void onAirLiveOpensItsRoomAComingOneIsBookedAndAFinishedOneIsReplayed() {
        Launcher l = courses("13900040004");
        l.tapText("我的课程");
        l.tap(R.id.rl_live);
        assertEquals(l.screen(), CourseLiveListActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows(FREE + "直播答疑"));
        l.tapText("正在直播");
        assertEquals(l.screen(), LivePlayActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("room1013"));
        l.back();

        l.tapText("切竖版");
        assertTrue(l.screen(), l.shows(FREE + "直播") && !l.shows(BOUTIQUE + "直播"));
        l.tapText("预约");
        assertTrue(l.screen(), l.shows("已预约"));

        // yesterday's live is replayed from the bank home's advert
        l.back().back();   // the lives, then 课程
        l.tapText("题库").tapText("直播回放");
        assertEquals(l.screen(), CourseLivePlayBackActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("room1014"));
    }

    @Test
    public void lessonDownloadsAndPlaysOffline() {
        Launcher l = courses("13900040005");
        lessons(l, FREE);
        l.tap(R.id.tv_right_icon);
        assertTrue(l.screen(), l.shows("全选") && l.shows("下载"));    // the edit bar, nothing chosen yet
        l.tapText("第1讲");
        l.tap(R.id.tv_delete).answerPermissions(true);
        for (int i = 0; i < 50 && !done(10101L); i++) l.follow();
        assertTrue(done(10101L));
        l.tap(R.id.rl_back);
        l.tapText("我的课程");
        l.tap(R.id.rl_down);
        l.tapText(FREE);
        l.tapText("第1讲");
        assertEquals(l.screen(), LocalVideoPlayActivity.class, l.top().getClass());
        assertTrue(M3u8Server.isRunning() && "10101".equals(M3u8Server.getMedia()));
        assertTrue(l.screen(), l.shows("10:00"));
        l.back();
        l.back();
        assertFalse(M3u8Server.isRunning());
    }

    /** 全选 stands in the edit bar of 已下载, of a downloaded course's lessons and of 收藏, and chooses their one lesson. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // text laid out with its real metrics
    public void whileEditingDownloadsAndFavouritesSelectAllChoosesTheirLesson() {
        Launcher l = courses("13900040007");
        lessons(l, FREE);
        l.tapText("第1讲");
        if (l.shows("暂停")) l.tapText("暂停");
        l.tapText("收藏").tap(R.id.title_back);
        l.tap(R.id.tv_right_icon).tapText("第1讲").tap(R.id.tv_delete).answerPermissions(true);
        for (int i = 0; i < 50 && !done(10101L); i++) l.follow();
        l.tap(R.id.rl_back).tapText("我的课程");
        l.tap(R.id.rl_down).tapText("编辑").tapText(FREE);                  // a tapped course is counted at once
        assertEquals(l.screen(), "删除(1)", ((TextView) l.find(R.id.tv_delete)).getText().toString());
        l.tapText("全选");
        assertEquals(l.screen(), "删除(1)", ((TextView) l.find(R.id.tv_delete)).getText().toString());
        l.tapText("取消").tapText(FREE).tapText("编辑").tapText("全选");
        assertEquals(l.screen(), "删除(1)", ((TextView) l.find(R.id.tv_delete)).getText().toString());
        l.back().back();
        l.tap(R.id.rl_collect).tapText("编辑").tapText("全选");
        assertEquals(l.screen(), "删除(1)", ((TextView) l.find(R.id.tv_delete)).getText().toString());
    }

    static boolean done(long media) {
        VideoCacheBean row = SqLiteHelper.getVideoCacheBeanDao().queryBuilder()
                .where(VideoCacheBeanDao.Properties.Media_id.eq(media), VideoCacheBeanDao.Properties.Is_done.eq("1")).unique();
        return row != null;
    }

    @Test
    public void lessonIsFavouritedItsCommentsLikedAnsweredEditedDeletedAndANoteKept() {
        Launcher l = courses("13900040006");
        lessons(l, FREE);
        l.tapText("第1讲");
        if (l.shows("暂停")) l.tapText("暂停");
        String lesson = lessonOnVideo(l);
        l.tapText("收藏");
        l.tapText("评论");
        l.tap(R.id.ll_write_comment);
        l.type(R.id.dialog_reply_user_write_comment, "讲得很清楚");
        l.tap(R.id.dialog_reply_user_botton_send);
        l.tap(R.id.ll_write_comment);
        l.type(R.id.dialog_reply_user_write_comment, "   ");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertEquals("缺少评论内容", toast());
        l.type(R.id.dialog_reply_user_write_comment, "第二条评论");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), scrollsTo(l, R.id.comment_recycle, "第二条评论") && scrollsTo(l, R.id.comment_recycle, "讲得很清楚"));

        // 赞, then a reply to it (the list reloads): counted on the comment, listed on its replies screen
        l.tapIn("讲得很清楚", R.id.adapter_digg_layout);
        l.tapText("讲得很清楚").tap(R.id.dialog_reply_layout);
        l.type(R.id.dialog_reply_user_write_comment, "同意楼上");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), scrollsTo(l, R.id.comment_recycle, "回复(1)") && l.shows("已赞(1)") && !l.shows("同意楼上"));
        l.tapText("回复(1)");
        assertEquals(l.screen(), CommentReplyActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("讲得很清楚") && l.shows("同意楼上"));
        // 收藏 on the comment: kept, read again when its replies screen opens again
        assertEquals(l.screen(), "收藏(0)", ((TextView) l.find(R.id.collText)).getText().toString());
        l.tap(R.id.collText).back().tapText("回复(1)");
        assertEquals(l.screen(), "已收藏(1)", ((TextView) l.find(R.id.collText)).getText().toString());
        l.back();
        // one's own comment edited (an empty edit refused, the text kept), then deleted
        l.tapText("第二条评论").tap(R.id.dialog_edit_layout);
        l.type(R.id.dialog_reply_user_write_comment, "  ");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertEquals("请输入评论内容", toast());
        l.tapText("第二条评论").tap(R.id.dialog_edit_layout);
        l.type(R.id.dialog_reply_user_write_comment, "第二条评论改过");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), scrollsTo(l, R.id.comment_recycle, "第二条评论改过") && !l.shows("第二条评论"));
        l.tapText("第二条评论改过").tap(R.id.dialog_delete_layout).tapText("删除");
        assertTrue(l.screen(), scrollsTo(l, R.id.comment_recycle, "讲得很清楚") && !l.shows("第二条评论改过"));

        // a note written in the player, listed there, edited, then emptied away
        l.tap(R.id.rl_note);
        l.type(R.id.et_comment, "牙体解剖要点").tap(R.id.tv_send);
        l.tap(R.id.rl_note);
        assertTrue(l.screen(), l.shows("牙体解剖要点"));
        l.tapIn("牙体解剖要点", R.id.tv_edit);
        l.type(R.id.et_comment, "牙体解剖要点：釉质").tap(R.id.tv_send);
        l.tap(R.id.tv_close).tap(R.id.rl_note);
        assertTrue(l.screen(), l.shows("牙体解剖要点：釉质"));
        l.tapIn("牙体解剖要点：釉质", R.id.tv_edit);
        l.type(R.id.et_comment, "").tap(R.id.tv_send);
        l.tap(R.id.rl_note);     // no note left: the add dialog, not the list
        assertTrue(l.screen(), l.shows(R.id.tv_send) && !l.shows("写笔记") && !l.shows("牙体解剖要点：釉质"));
        l.back();

        l.tap(R.id.title_back);
        l.tap(R.id.rl_back);
        l.tap(R.id.rl_collect);
        assertTrue(l.screen(), l.shows(lesson));
        // its length as the lessons list shows it (lesson n lasts n × 10 minutes)
        assertEquals(String.format("%02d:00", 10 * Integer.parseInt(lesson.replaceAll("\\D", ""))), ((TextView) l.near(lesson, R.id.tv_time)).getText().toString());
    }

    /** Text of the latest toast: ToastUtils shows its text in the toast's own view (android.R.id.message). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() != null && t.getView().findViewById(android.R.id.message) instanceof TextView) {
            return ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
