package com.lorlezo.module_course;

import android.content.Intent;
import android.widget.TextView;

import com.lorlezo.module_course.activity.CourseBuyActivity;
import com.lorlezo.module_course.fragment.CourseBuyFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 41: a boutique course's buy page loads its goods and offers to buy it; unbought, the course stays locked. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void login(String phone) {
        server.Store.User user = Launcher.backend.store.userByPhone(phone, true);
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
    }

    static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        org.junit.Assert.assertTrue(done.getAsBoolean());
    }

    @Test
    public void boutiqueCourseOffersItsGoodsForSale() throws Exception {
        login("13900011043");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseBuyActivity.class).putExtra("cate_id", "102");
        CourseBuyActivity activity = Robolectric.buildActivity(CourseBuyActivity.class, intent).setup().get();
        CourseBuyFragment page = (CourseBuyFragment) activity.getSupportFragmentManager().getFragments().get(0);
        TextView buy = page.requireView().findViewById(R.id.tv_button_2);
        await(() -> buy.getText().toString().endsWith("立即抢购"));
        assertEquals("¥399.00 立即抢购", buy.getText().toString());
        assertEquals("503", page.getMPresenter().getGoodsDetailData().getGoods_id());
        assertFalse(page.getMPresenter().isUnlock());
    }
}
