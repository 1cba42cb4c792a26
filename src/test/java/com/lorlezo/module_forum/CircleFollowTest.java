package com.lorlezo.module_forum;

import com.lorlezo.lorlezo.R;
import com.lorlezo.module_forum.activity.CircleItemDetailsActivity;
import com.lorlezo.module_forum.activity.PersonalHomePageActivity;
import com.lorlezo.module_my.activity.MyCommentActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.drawnAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * From the start: the user's like (its 赞 drawn red) and comment on a post, named in 我的评论; the post
 * opens as a circle post with its data, its author is followed there (and then listed in 我的关注), and
 * the author's page lists the author's posts (to a non-buyer not those of a paid column, to its buyer those too).
 * The circle post's 赞, 踩 and 收藏 kept when it opens again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // the 赞 icon drawn as the phone draws it
public class CircleFollowTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void commentedPostOpensFromMyCommentsAndItsAuthorIsFollowed() throws IOException {
        Launcher l = Launcher.signIn("13900004801", "口腔执业医师");
        l.tapText("论坛");
        l.tapText("口腔执医备考经验分享第2帖");
        assertEquals(l.screen(), 0xff9e9e9e, drawnAt(l, l.find(R.id.iv_more_e)));     // not liked: the grey 赞
        l.tap(R.id.iv_more_e);
        assertEquals(l.screen(), 0xffe53935, drawnAt(l, l.find(R.id.iv_more_e)));     // liked: the red 赞
        l.tap(R.id.lt_comment_experience);
        l.type(R.id.dialog_reply_user_write_comment, "我来评论这个帖子");
        l.tap(R.id.dialog_reply_user_botton_send);
        l.tap(R.id.rl_back);

        l.tapText("我");
        l.tapText("我的评论");
        assertEquals(MyCommentActivity.class, l.top().getClass());
        l.tapText("圈子");
        assertTrue(l.screen(), l.findText("我来评论这个帖子") != null);
        l.tapText("查看原帖");
        assertEquals(CircleItemDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第2帖") && l.shows("考友") && l.shows("我来评论这个帖子"));
        assertEquals(l.screen(), 0xffe53935, drawnAt(l, l.find(R.id.iv_more_e)));     // still liked as a circle post
        // there its 赞 is taken back, 踩 and 收藏 given (the 收藏 drawn yellow), each kept when it opens again
        assertEquals(l.screen(), 0xff999999, drawnAt(l, l.find(R.id.iv_collection_e)));
        l.tap(R.id.iv_more_e).tap(R.id.lt_down_circle).tap(R.id.iv_collection_e);
        assertTrue(l.screen(), l.shows("赞(0)") && l.shows("已踩(1)"));
        assertEquals(l.screen(), 0xffffb400, drawnAt(l, l.find(R.id.iv_collection_e)));

        l.tapText("+关注");
        assertTrue(l.screen(), l.shows("已关注"));
        l.tap(R.id.iv_photo);
        assertEquals(PersonalHomePageActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("考友") && l.shows("口腔助理备考经验分享第3帖"));
        for (int i = 0; i < 3; i++) l.swipe(R.id.recycler_view, 0, -400);   // on to the list's end: no paid column's post
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第1帖") && !l.shows("口腔执医专栏资料：历年考点汇总"));

        // opened again, the post shows its author as followed (the backend kept it)
        l.tap(R.id.iv_back);
        l.tap(R.id.rl_back);
        assertEquals(MyCommentActivity.class, l.top().getClass());
        l.tapText("查看原帖");
        assertTrue(l.screen(), l.shows("已关注") && l.shows("赞(0)") && l.shows("已踩(1)"));
        assertEquals(l.screen(), 0xffffb400, drawnAt(l, l.find(R.id.iv_collection_e)));   // still kept
        l.tap(R.id.rl_back).tap(R.id.rl_back).tapText("我的关注");             // 我 lists whom the user follows
        assertTrue(l.screen(), l.shows("考友"));
    }

    /** A buyer of the paid 资料分享 column (its code redeemed) finds its post on the author's page too. */
    @Test
    public void theAuthorsPageListsThePaidPostToItsBuyer() {
        Launcher l = Launcher.signIn("13900005601", "口腔执业医师");
        l.tapText("论坛").tapText("资料分享");
        Launcher.backend.store.redeemCodes.put("ZLFX5601", "507");
        l.tapText("激活").type(R.id.et_convert, "ZLFX5601").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        l.tapText("口腔执医专栏资料：历年考点汇总").tap(R.id.ll_user_data);
        assertEquals(PersonalHomePageActivity.class, l.top().getClass());
        for (int i = 0; i < 3; i++) l.swipe(R.id.recycler_view, 0, -400);   // on to the list's end
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第1帖") && l.shows("口腔执医专栏资料：历年考点汇总"));
    }
}
