package com.lorlezo.module_forum;

import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlezo.lorlezo.R;
import com.lorlezo.module_forum.activity.EditForumTabActivity;
import com.lorlezo.module_forum.activity.ForumItemDetailsActivity;
import com.lorlezo.module_forum.activity.ForumSearchCircleActivity;
import com.lorlezo.module_my.activity.UserHomePageActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_forum.activity.TopicDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the start: the forum's tabs (the user's own first, then the sections of the
 * user's banks) with each section's posts; a section's search, a topic's page and the 热榜 counting the browses
 * (a row opening its post); a section's paid column, open once its code is redeemed, its post refused to a non-buyer.
 * A column chosen in a section's tab editor joins that user's tabs of the section.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void personalTabFirstThenEachSectionsPostsSearchAndTopic() {
        Launcher l = Launcher.signIn("13900004701", "口腔执业医师", "口腔执业助理医师");
        l.tapText("论坛");
        ViewGroup strip = (ViewGroup) ((ViewGroup) l.find(R.id.tab_forum_home)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
        assertEquals(Arrays.asList("我的", "口腔执医", "口腔助理"), tabs);
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第3帖"));
        assertFalse(l.screen(), l.shows("激活") || l.shows("购买"));   // an unlocked section shows no unlock block
        l.tapText("口腔助理");
        assertTrue(l.screen(), l.shows("口腔助理备考经验分享第3帖"));
        l.tapText("我的");
        assertTrue(l.screen(), l.shows("我的消息") && l.shows("我的发帖") && l.shows("我点赞的"));

        // a column offered in the section's tab editor, chosen and saved, joins the section's tabs
        l.tapText("口腔执医").tap(R.id.iv_more_forum_tab);
        assertEquals(l.screen(), EditForumTabActivity.class, l.top().getClass());
        l.tapText("真题讨论").tap(R.id.tv_finish);
        assertTrue(l.screen(), l.shows("真题讨论"));

        // a section's 热榜 shows its posts' browses (other tests' users browse them too)
        l.tapText("热榜");
        int[] seen = {browses(l, 1), browses(l, 2), browses(l, 3)};

        // a section's search lists the posts holding the words
        l.tap(R.id.ll_title_right);
        assertEquals(ForumSearchCircleActivity.class, l.top().getClass());
        l.type(R.id.et_content, "第2帖");
        l.tap(R.id.btn_search);
        assertTrue(l.screen(), l.shows("口腔执医备考经验分享第2帖"));
        assertFalse(l.screen(), l.shows("口腔执医备考经验分享第3帖"));

        // a post opened is browsed once more: its topic's page counts its posts' browses, the 热榜 (pulled down) its own
        l.tapText("口腔执医备考经验分享第2帖").back();
        l.tapText("口腔执医备考经验");
        assertEquals(TopicDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("3篇帖子 · " + (seen[0] + seen[1] + seen[2] + 1) + "次浏览") && l.shows("口腔执医备考经验分享第3帖"));
        l.back().back();
        l.swipe(R.id.srl_hot, 0, 200);                                  // pulled down
        assertEquals(seen[1] + 1, browses(l, 2));
        assertEquals(seen[2], browses(l, 3));
        l.tapText("口腔执医备考经验分享第3帖");                          // a 热榜 row opens its post
        assertEquals(l.screen(), ForumItemDetailsActivity.class, l.top().getClass());
        l.back();

        // the section's paid column stays locked, its 购买 opening its goods, until its code is redeemed through 激活
        l.tapText("资料分享");
        assertTrue(l.screen(), l.shows("激活") && l.shows("购买"));
        assertFalse(l.screen(), l.shows("口腔执医专栏资料：历年考点汇总"));
        l.tapText("购买");
        assertEquals(l.screen(), ShopDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医资料分享专栏"));
        l.back();
        Launcher.backend.store.redeemCodes.put("ZLFX4701", "507");
        l.tapText("激活").type(R.id.et_convert, "ZLFX4701").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        assertFalse(l.screen(), l.shows("激活") || l.shows("购买"));
        assertTrue(l.screen(), l.shows("口腔执医专栏资料：历年考点汇总"));
        assertTrue(l.screen(), l.shows("真题讨论"));                    // the tabs fetched again: the choice was kept

        // the buyer's comment on it, listed on the buyer's page (followed through a post of the buyer's) for another user: its post refused to a non-buyer
        l.tapText("口腔执医专栏资料：历年考点汇总").tap(R.id.lt_comment_experience).type(R.id.dialog_reply_user_write_comment, "资料很全");
        l.tap(R.id.dialog_reply_user_botton_send).tap(R.id.rl_back);
        l.tapText("推荐").tap(R.id.tv_send_circle).type(R.id.et_content, "求资料的考友看过来").tap(R.id.rb_send);
        l.tapText("我").tapText("设置").tap(R.id.setting_logout_btn).tap(android.R.id.button1);
        l.newUser("13900004702", "口腔执业医师").back();
        l.tapText("论坛");
        assertFalse(l.screen(), l.shows("真题讨论"));                   // another user's choice
        l.tapText("求资料的考友看过来").tap(R.id.lt_comment_experience).type(R.id.dialog_reply_user_write_comment, "同求这份资料");
        l.tap(R.id.dialog_reply_user_botton_send).tap(R.id.rl_back).tapText("我").tapText("我的评论").tapText("圈子").tapText("查看原帖");
        l.tapText("+关注").tap(R.id.rl_back).tap(R.id.rl_back).tapText("我的关注").tapText("用户4701").tapText("圈子");
        assertTrue(l.screen(), l.shows("资料很全"));
        l.tapText("查看原帖");
        assertEquals("该专栏内容需购买后查看", ForumPostTest.toast());
        assertEquals(l.screen(), UserHomePageActivity.class, l.top().getClass());
    }

    /** The pager fills the page below the columns' strip: a pull on the one-post 资料分享, once its code is redeemed, refreshes it. */
    @Test
    public void aPaidColumnWithOnePostIsPulledToRefresh() {
        Launcher l = Launcher.signIn("13900005301", "口腔执业医师");
        l.tapText("论坛").tapText("资料分享");
        Launcher.backend.store.redeemCodes.put("ZLFX5301", "507");
        l.tapText("激活").type(R.id.et_convert, "ZLFX5301").tap(R.id.rb_convert);
        l.back().back();
        String count = ((TextView) l.near("口腔执医专栏资料：历年考点汇总", R.id.tv_comment_num)).getText().toString();
        int comments = Integer.parseInt(count.replaceAll("\\D", ""));   // the other test may have commented on it
        l.tapText("口腔执医专栏资料：历年考点汇总").tap(R.id.lt_comment_experience);
        l.type(R.id.dialog_reply_user_write_comment, "谢谢分享").tap(R.id.dialog_reply_user_botton_send).tap(R.id.rl_back);
        assertTrue(l.screen(), l.shows(count));
        l.swipe(R.id.smart_refresh, 0, 200);
        assertTrue(l.screen(), l.shows("评论 (" + (comments + 1) + ")"));
    }

    /** The browses the 热榜 shows for the section's n-th seed post. */
    private static int browses(Launcher l, int n) {
        return Integer.parseInt(((TextView) l.near("口腔执医备考经验分享第" + n + "帖", R.id.tv_count)).getText().toString().replace("次浏览", ""));
    }
}
