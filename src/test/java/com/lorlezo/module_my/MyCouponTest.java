package com.lorlezo.module_my;

import com.lorlezo.lib_model.util.ARouterUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start: the my page's coupons and messages, and the pay-success page's teacher QR code. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void couponsMessagesAndThePaySuccessPage() {
        Launcher l = Launcher.signIn("13800056001", "口腔执业医师");
        l.tapText("我").tap(R.id.my_home_coupon);
        assertTrue(l.screen(), l.shows("满100减10  满100减10"));
        assertTrue(l.shows("满300减30  满300减30"));
        l.back();

        l.tap(R.id.my_home_message).tapText("系统消息");
        assertTrue(l.screen(), l.findText("欢迎使用口腔医师题库") != null);
        l.back();

        // no payment completes here, so the page that follows one is opened by its route
        ARouterUtils.INSTANCE.goToPaySuccessActivity("501", "0", "");
        l.follow();
        assertEquals(android.view.View.VISIBLE, l.find(R.id.ll_qrcode_con).getVisibility());
    }
}
