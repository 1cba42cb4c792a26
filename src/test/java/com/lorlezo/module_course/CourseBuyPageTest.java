package com.lorlezo.module_course;

import com.google.gson.JsonObject;
import com.lorlezo.module_course.activity.CourseBuyActivity;
import com.lorlezo.module_find.activity.WaitForPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 41 from the app's start: 精品课 → a boutique course → 立即抢购 places an order for the shop's goods that sells
 * it, which waits for payment (none is made here). */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void boutiqueCourseIsOrderedAsItsGoodsAndWaitsForPayment() {
        String phone = "15300000411";
        Launcher l = CourseTest.courses(phone);
        l.tapText("精品课");
        l.tapText(CourseTest.BOUTIQUE);
        assertEquals(l.screen(), CourseBuyActivity.class, l.top().getClass());
        l.tapText("¥399.00 立即抢购").tap(R.id.confirm_order_buy_now);
        assertEquals(l.screen(), WaitForPayActivity.class, l.top().getClass());
        List<JsonObject> placed;
        synchronized (Launcher.backend.store) {
            placed = Launcher.backend.store.orders.get(Launcher.backend.store.userByPhone(phone, false).id);
        }
        assertEquals(1, placed.size());
        assertEquals("503", placed.get(0).get("goods_id").getAsString());   // the shop's 口腔执医精讲班
        assertEquals("0", placed.get(0).get("pay_status").getAsString());
        assertTrue(l.screen(), l.shows("待支付") && l.shows("立即支付"));
    }
}
