package com.lorlezo.module_my;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.lorlezo.module_find.activity.WaitForPayActivity;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 55 from the app's start: an order placed in the shop is listed under 全部 and 待付款 (not 已付款); its detail
 * waits for payment, and paying from there fails again with no wallet: it still waits. */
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
        assertTrue(l.screen(), l.shows("等待支付"));
        assertTrue(l.shows("389")); // 399.00 less the 满100减10 coupon
        // paying again fails as before (no wallet): the order waits for payment
        l.tap(R.id.btn_start_pay);
        assertEquals(l.screen(), WaitForPayActivity.class, l.top().getClass());
        l.back();
        l.tap(com.lorlezo.module_find.R.id.tv_left);
        assertTrue(l.screen(), l.shows("等待支付"));                       // still unpaid
    }
}
