package com.lorlezo.module_forum;

import android.widget.TextView;

import com.lorlezo.lorlezo.R;
import com.lorlezo.module_forum.activity.EditingExperienceTabActivity;
import com.lorlezo.module_forum.activity.ExperienceActivity;
import com.lorlezo.module_forum.activity.ExperienceItemDetailsActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.drawnAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the start: a bank's experiences (论坛 → 经验) by tab; one opens with its page, is
 * liked, kept and commented on; the kept ones list under the title bar's 收藏; a tab is added, then swapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)     // the state icons drawn as the phone draws them
public class ExperienceTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void experiencesByTabOpenLikedKeptCommentedAndATabAdded() throws Exception {
        Launcher l = Launcher.signIn("13900005001", "口腔执业医师");
        l.tapText("论坛");
        l.tapText("口腔执医");
        l.tap(R.id.tv_experience);
        assertEquals(ExperienceActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医经验") && l.shows("推荐") && l.shows("笔试经验"));
        assertTrue(l.screen(), l.shows("口腔执医考场上稳住心态") && l.shows("口腔执医在职备考的时间安排"));

        l.swipe(R.id.common_tab, -100, 0);        // the tabs, drawn wider than the screen, on to the last
        l.tapText("技能考试");
        assertTrue(l.screen(), l.shows("口腔执医技能考试三站经验"));
        assertFalse(l.screen(), l.shows("口腔执医在职备考的时间安排"));

        l.tapText("口腔执医技能考试三站经验");
        assertEquals(ExperienceItemDetailsActivity.class, l.top().getClass());
        String url = ((WebView) l.find(R.id.wb_content)).getUrl();
        assertTrue(url, url.startsWith(System.getProperty("lorlezo.server") + "experience/page?id="));
        assertEquals(l.screen(), 0xff9e9e9e, drawnAt(l, l.find(R.id.iv_more_e)));     // not liked: the grey 赞
        l.tap(R.id.iv_more_e);
        assertEquals("1", ((TextView) l.find(R.id.round_btn_digg_num)).getText().toString());
        assertEquals(l.screen(), 0xffe53935, drawnAt(l, l.find(R.id.iv_more_e)));     // liked: the red 赞
        l.tap(R.id.iv_collection_e);
        l.tap(R.id.lt_comment_experience);
        l.type(R.id.dialog_reply_user_write_comment, "三站经验很实用，谢谢分享");
        l.tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("三站经验很实用，谢谢分享"));

        l.tap(R.id.tv_back);
        assertEquals(ExperienceActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1评论"));
        assertEquals(l.screen(), 0xff9e9e9e, drawnAt(l, l.find(R.id.tv_collection))); // the title bar's 收藏 off: grey
        l.tap(R.id.rl_collection);
        assertEquals(l.screen(), 0xffffb400, drawnAt(l, l.find(R.id.tv_collection))); // on, listing the kept ones
        l.tapText("推荐");
        assertTrue(l.screen(), l.shows("口腔执医技能考试三站经验"));
        assertFalse(l.screen(), l.shows("口腔执医考场上稳住心态"));
        l.tap(R.id.rl_collection);

        l.tap(R.id.tv_add_tab);
        assertEquals(EditingExperienceTabActivity.class, l.top().getClass());
        l.tapText("复习资料");
        l.back();
        assertEquals(ExperienceActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("复习资料"));
        l.tapText("复习资料");
        assertTrue(l.screen(), l.shows("口腔执医复习资料怎么选"));

        l.tap(R.id.tv_add_tab).tapText("复习资料").tapText("考场心态");    // one tab swapped for another
        l.back().swipe(R.id.common_tab, -100, 0);
        assertTrue(l.screen(), l.shows("考场心态") && !l.shows("复习资料"));
    }
}
