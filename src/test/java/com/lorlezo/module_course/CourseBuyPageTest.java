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

import static com.lorlezo.module_course.NetVideoPlayTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Job 41: a boutique course's buy page loads its goods and offers to buy it; unbought, the course stays locked. */
@RunWith(RobolectricTestRunner.class)
public class CourseBuyPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void boutiqueCourseOffersItsGoodsForSale() throws Exception {
        NetVideoPlayTest.login("13900011043");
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
