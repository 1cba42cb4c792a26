package com.lorlezo.module_my;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorlezo.module_find.activity.WaitForPayActivity;
import com.lorlezo.module_forum.ForumPostTest;
import com.lorlezo.module_my.activity.AppraiseActivity;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: an order placed in the shop is listed under 全部 and 待付款 (not 已付款); its detail
 * waits for payment, and paying from there fails again with no wallet: it still waits. An order made by a code, then reviewed. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {

    private static final String PHONE = "13800055001";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void anUnpaidOrderIsListedByItsStateAndOpens() {
        Launcher l = Launcher.signIn(PHONE, "口腔执业医师");
        l.tapText("商城").tapText("视频课程").tapText("口腔执医精讲班").tap(com.lorlezo.module_find.R.id.tv_button_2)
                .tap(com.lorlezo.module_find.R.id.confirm_order_buy_now);
        l.back();
        l.tap(com.lorlezo.module_find.R.id.tv_left); // leaves wait-for-pay, unpaid
        while (!(l.top() instanceof com.lorlezo.lorlezo.activity.HomePageActivity)) {
            l.back();
        }
        l.tapText("我").tap(R.id.my_home_order);
        assertTrue(l.screen(), l.shows("口腔执医精讲班"));
        l.tapText("已付款");
        assertFalse(l.screen(), l.shows("口腔执医精讲班"));
        l.tapText("待付款").tapText("口腔执医精讲班");
        assertTrue(l.screen(), l.shows("等待支付") && l.shows("去支付"));
        assertTrue(l.shows("389")); // 399.00 less the 满100减10 coupon
        // paying again fails as before (no wallet): the order waits for payment
        l.tap(R.id.btn_start_pay);
        assertEquals(l.screen(), WaitForPayActivity.class, l.top().getClass());
        l.back();
        l.tap(com.lorlezo.module_find.R.id.tv_left);
        assertTrue(l.screen(), l.shows("等待支付"));                       // still unpaid
    }

    /** An order made by a code shows 兑换, its goods' valid time and its study row, which opens the course. */
    @Test
    public void aRedeemedOrderShowsItsPayWayValidTimeAndStudyRow() throws java.io.IOException {
        Launcher l = Launcher.signIn("13800056041", "口腔执业医师");
        Launcher.backend.store.redeemCodes.put("JJB56041", "503");
        l.tapText("我").tapText("兑换中心").type(R.id.et_convert, "JJB56041").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        l.tap(R.id.my_home_order).tapText("口腔执医精讲班");
        assertTrue(l.screen(), l.shows("已付款") && l.shows("有效期：购买后365天")); // its header, and the valid time before 展开
        l.tapText("展开");
        assertTrue(l.screen(), l.shows("支付方式：兑换") && l.shows("有效期：购买后365天"));
        assertEquals(l.screen(), 2, l.screen().split("\"有效期：购买后365天\"", -1).length);   // shown once, not twice
        assertFalse(l.screen(), l.shows("去支付") || l.shows("需付款："));  // paid: nothing to pay
        l.tapIn("口腔内科学冲刺班", R.id.tv_to_study);                    // its study row: 去看课
        assertEquals(l.screen(), com.lorlezo.module_course.activity.CourseVideoListActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("共4节课") && l.shows("已解锁4节"));          // every lesson unlocked
        l.tap(R.id.tv_right_icon).tapText("第2讲").tap(R.id.tv_delete).answerPermissions(true);
        assertFalse(l.screen(), l.shows("全选"));        // 第2讲's download is taken: the edit bar closes (no 视频下载链接不存在)

        // Its 评价 in the list, an empty one refused; four stars, words and a picture sent: the goods' reviews
        // list it (好评: four stars, 带图), the list offers no 评价 again and the order's details show it 已评价
        l.back().back();
        l.tapIn("口腔执医精讲班", R.id.btn_function_1);
        assertEquals(l.screen(), AppraiseActivity.class, l.top().getClass());
        l.tap(R.id.appraise_send_btn);
        assertEquals("请输入评论内容或添加商品图片", ProfileTest.toast());
        l.tap(R.id.star_four).type(R.id.appraise_content_et, "讲得很清楚，重点突出");
        l.tap(R.id.appraise_add_img);                                   // storage allowed for the download above
        ForumPostTest.pickImage(l);
        l.tap(R.id.appraise_send_btn);
        assertFalse(l.screen(), l.shows("评价"));
        l.tapText("口腔执医精讲班").tapText("已评价");
        assertTrue(l.screen(), l.shows("讲得很清楚，重点突出") && l.shows("好评(1)") && l.shows("带图(1)"));
    }
}
