package com.lorlezo.module_course;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlezo.module_course.activity.CourseBuyActivity;
import com.lorlezo.module_find.activity.WaitForPayActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: 精品课 → a boutique course → 立即抢购 places an order for the shop's goods that sells
 * it, which waits for payment (none is made here). */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // the lock drawn as the phone draws it
    public void boutiqueCourseIsOrderedAsItsGoodsAndWaitsForPayment() throws Exception {
        String phone = "15300000411";
        Launcher l = CourseTest.courses(phone);
        l.tapText("精品课");
        l.tapText(CourseTest.BOUTIQUE);
        assertEquals(l.screen(), CourseBuyActivity.class, l.top().getClass());
        l.tapText("课程目录< ><img>");                    // the catalogue: the trial lesson marked 试看, the others locked
        assertEquals(l.screen(), "试看", ((TextView) l.near("第1讲", R.id.tv_try_to_see)).getText().toString());
        assertEquals(l.screen(), 0xffd2d2d2, QuestionEngineTest.drawnAt(l, l.near("第2讲", R.id.tv_clock)));   // the lock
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

    @Test
    public void leavingThePageAsTheTrialEndsKeepsTheAppRunning() {
        Launcher l = CourseTest.courses("15300000412");
        l.tapText("精品课");
        Class<?> list = l.top().getClass();
        l.tapText(CourseTest.BOUTIQUE);
        l.tapText("课程目录< ><img>");
        l.tapText("第1讲");
        for (int s = 0; s < 60 && !l.shows("重播"); s++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the 20 s trial plays to its end
        assertTrue(l.screen(), l.shows("播放完成") && l.shows("重播"));
        l.back();                                                           // at once, before the player hides itself (5 s)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        l.follow();
        assertEquals(l.screen(), list, l.top().getClass());
        assertTrue(l.screen(), l.shows(CourseTest.BOUTIQUE));
    }
}
