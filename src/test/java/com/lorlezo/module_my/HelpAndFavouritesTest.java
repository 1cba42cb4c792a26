package com.lorlezo.module_my;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlezo.lib_model.activity.CustomerWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From 我: customer service and its question pages, favourites, feedback and redeem codes. */
@RunWith(RobolectricTestRunner.class)
public class HelpAndFavouritesTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** 客服中心 lists the hot questions and the categories; a category's question opens its page; the contacts show. */
    @Test
    public void customerServiceListsItsQuestionsAndOpensOne() throws Exception {
        Launcher l = Launcher.signIn(ProfileTest.phone(), "口腔执业医师");
        l.tapText("我");
        l.tapText("客服中心");
        assertTrue(l.screen(), l.shows("如何修改昵称和头像？") && l.shows("如何清空做题记录？") && l.shows("兑换码如何使用？"));
        assertFalse(l.shows("如何注销账号？"));                             // not a hot one
        l.tapText("账号问题");
        l.tapText("如何注销账号？");
        assertEquals(CustomerWebViewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("账号问题"));
        String url = ((WebView) l.find(R.id.web_view)).getUrl();
        assertTrue(url, url.startsWith(System.getProperty("lorlezo.server") + "home/customer_problem?problem_id=12"));
        l.tap(R.id.rl_back).tap(R.id.rl_back);
        l.tap(R.id.rb_after_custom);
        assertTrue(l.screen(), l.shows("售后服务电话"));
    }

    /** The text of the first shown view on the top screen that ends with suffix, or null. */
    static String textEndingWith(View view, String suffix) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().endsWith(suffix)) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = textEndingWith(((ViewGroup) view).getChildAt(i), suffix);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** A forum post the user collects is listed under 收藏 → 论坛 → 圈子. */
    @Test
    public void collectedPostIsListedUnderFavourites() throws Exception {
        Launcher l = Launcher.signIn(ProfileTest.phone(), "口腔执业医师");
        l.tapText("我");
        l.tapText("收藏");
        l.tapText("论坛");
        l.tapText("圈子");
        assertNull(l.screen(), textEndingWith(l.top().getWindow().getDecorView(), "备考经验分享第3帖"));
        l.tap(R.id.rl_back);
        l.tapText("论坛");
        String post = textEndingWith(l.top().getWindow().getDecorView(), "备考经验分享第3帖");
        assertNotNull(l.screen(), post);
        l.tapText(post);
        l.tap(R.id.iv_collection_e);
        l.tap(R.id.rl_back);
        l.tapText("我");
        l.tapText("收藏");
        l.tapText("论坛");
        l.tapText("圈子");
        assertNotNull(l.screen(), l.findText(post));
    }

    /** Empty feedback is refused; a code the backend does not know is refused, one it knows opens its goods once. */
    @Test
    public void feedbackIsSentAndOnlyAKnownCodeRedeemsOnce() throws Exception {
        Launcher l = Launcher.signIn(ProfileTest.phone(), "口腔执业医师");
        l.tapText("我");
        l.tapText("意见反馈");
        l.tap(R.id.feed_back_submit).answerPermissions(true);               // the user allows storage when asked
        assertEquals("反馈内容不能为空", ProfileTest.toast());
        l.type(R.id.feed_back_content, "题目解析有错别字").tap(R.id.feed_back_submit);
        assertEquals("提交成功", ProfileTest.toast());

        l.tapText("兑换中心");
        l.type(R.id.et_convert, "KQNK2024").tap(R.id.rb_convert);
        assertEquals("兑换码无效，请核对后重新输入", ProfileTest.toast());
        Launcher.backend.store.redeemCodes.put("KQNK2024", "口腔内科学主治医师 VIP 题库");
        l.type(R.id.et_convert, "KQNK2024").tap(R.id.rb_convert);
        assertTrue(l.screen(), l.shows("激活成功") && l.shows("口腔内科学主治医师 VIP 题库"));
        l.back();                                                            // the notice closed
        l.type(R.id.et_convert, "KQNK2024").tap(R.id.rb_convert);
        assertEquals("该兑换码已被使用", ProfileTest.toast());
    }
}
