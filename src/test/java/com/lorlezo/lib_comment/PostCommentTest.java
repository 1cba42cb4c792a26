package com.lorlezo.lib_comment;

import com.lorlezo.lib_comment.R;
import com.lorlezo.module_forum.activity.ForumItemDetailsActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;
import com.lorlezo.module_tiku.activity.CommentReplyActivity;
import com.lorlezo.module_tiku_online.activity.CommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.io.IOException;

import server.Store;
import start.Launcher;

import static com.lorlezo.module_forum.ForumPostTest.pickImage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the start: a post opens with its comments; two comments are added (one with an
 * image), one is replied to and liked, the other deleted, and one reported; a question's comments
 * the same way, and kept ones listed under 收藏; one's own comment edited on each, a question's comment opposed.
 */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static void comment(Launcher l, int write, String text, boolean image) throws IOException {
        l.tap(write);
        l.type(R.id.dialog_reply_user_write_comment, text);
        if (image) {
            l.tap(R.id.dialog_reply_img).answerPermissions(true);
            pickImage(l);
        }
        l.tap(R.id.dialog_reply_user_botton_send);
    }

    @Test
    public void commentsOnAPostAddedRepliedLikedDeletedReported() throws IOException {
        Launcher l = Launcher.signIn("13900005201", "口腔执业医师");
        l.tapText("论坛");
        l.tapText("口腔执医备考经验分享第3帖");
        assertEquals(ForumItemDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第3帖") && l.shows("全部评论"));

        comment(l, R.id.lt_comment_experience, "第一条评论内容", false);
        comment(l, R.id.lt_comment_experience, "带图的评论内容", true);
        assertTrue(l.screen(), l.shows("第一条评论内容") && l.shows("带图的评论内容"));
        String phone = "13900005201";
        Store.User me = Launcher.backend.store.userByPhone(phone, false);

        // a reply to the first comment: counted on it and listed on its reply page
        l.tapText("第一条评论内容");
        l.tap(R.id.dialog_reply_layout);
        l.type(R.id.dialog_reply_user_write_comment, "回复第一条评论");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("回复(1)"));
        assertFalse(l.screen(), l.shows("回复第一条评论"));

        // a like on the newest comment (the one with the image)
        l.tapText("赞(0)");
        assertTrue(l.screen(), l.shows("已赞(1)"));

        // the comment with the image is deleted after the confirmation
        l.tapText("带图的评论内容");
        l.tap(R.id.dialog_delete_layout);
        l.tapText("删除");
        assertFalse(l.screen(), l.shows("带图的评论内容"));
        assertTrue(l.screen(), l.shows("第一条评论内容"));

        // the first comment is reported for a reason
        l.tapText("第一条评论内容");
        l.tap(R.id.dialog_report_layout);
        l.tapText("广告");
        l.tap(R.id.tv_report_ok);
        synchronized (Launcher.backend.store) {
            JsonObject report = Launcher.backend.store.reports.get(Launcher.backend.store.reports.size() - 1);
            assertEquals(me.id, report.get("user_id").getAsString());
            assertEquals("1", report.get("tags_id").getAsString());
        }

        l.tapText("回复(1)");
        assertEquals(CommentReplyActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("第一条评论内容") && l.shows("回复第一条评论"));

        // one's own comment edited: the list shows the new text
        l.back();
        l.tapText("第一条评论内容").tap(R.id.dialog_edit_layout);
        l.type(R.id.dialog_reply_user_write_comment, "第一条评论改过");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("第一条评论改过") && !l.shows("第一条评论内容"));
    }

    @Test
    public void questionCommentsAddedRepliedLikedKeptDeletedReported() throws IOException {
        Launcher l = Launcher.signIn("13900005202", "口腔执业医师");
        l.tapText("随机练习");
        l.tap(R.id.tv_enter_random);
        l.tapText("口腔解剖生理学");
        l.tapText("开始组题");
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("0 条评论");
        assertEquals(CommentActivity.class, l.top().getClass());

        comment(l, R.id.ll_write_comment, "题目的第一条评论", false);
        comment(l, R.id.ll_write_comment, "题目带图的评论", true);
        assertTrue(l.screen(), l.shows("题目的第一条评论") && l.shows("题目带图的评论"));

        l.tapText("题目的第一条评论");
        l.tap(R.id.dialog_reply_layout);
        l.type(R.id.dialog_reply_user_write_comment, "回复题目评论");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("回复(1)"));

        l.tapText("赞(0)");
        assertTrue(l.screen(), l.shows("已赞(1)"));
        l.tapText("收藏(0)");
        l.tapText("收藏");
        assertTrue(l.screen(), l.shows("题目带图的评论"));
        l.tapText("最新");

        l.tapText("题目带图的评论");
        l.tap(R.id.dialog_delete_layout);
        l.tapText("删除");
        assertFalse(l.screen(), l.shows("题目带图的评论"));

        l.tapText("题目的第一条评论");
        l.tap(R.id.dialog_report_layout);
        l.tapText("辱骂");
        l.tap(R.id.tv_report_ok);
        synchronized (Launcher.backend.store) {
            assertEquals("2", Launcher.backend.store.reports.get(Launcher.backend.store.reports.size() - 1).get("tags_id").getAsString());
        }

        // 踩 on one's own comment, then an empty edit refused and a real one: the list reloads with the new text, the 踩 kept
        l.tapText("踩(0)");
        l.tapText("题目的第一条评论").tap(R.id.dialog_edit_layout);
        l.type(R.id.dialog_reply_user_write_comment, "  ");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertEquals("请输入评论内容", QuestionEngineTest.toast());
        l.tapText("题目的第一条评论").tap(R.id.dialog_edit_layout);
        l.type(R.id.dialog_reply_user_write_comment, "题目的第一条评论改过");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("题目的第一条评论改过") && l.shows("已踩(1)"));
    }
}
