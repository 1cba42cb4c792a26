package com.lorlezo.module_my;

import android.os.Looper;

import com.lorlezo.lib_model.bean.find.CouponItemBean;
import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.activity.MyCouponActivity;
import com.lorlezo.module_my.fragment.MyCouponFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 56: the my-coupons page lists the signed-in user's coupons from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void myCouponsAreListed() throws Exception {
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);

        MyCouponActivity activity = Robolectric.buildActivity(MyCouponActivity.class).setup().get();
        MyCouponFragment fragment = (MyCouponFragment) activity.getSupportFragmentManager().getFragments().get(0);
        for (int i = 0; i < 200 && fragment.getMAdapter().getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        List<CouponItemBean> coupons = fragment.getMAdapter().getData();
        assertEquals(2, coupons.size());
        assertEquals("c1", coupons.get(0).getId());
        assertEquals("满300减30", coupons.get(1).getTitle());
    }
}
