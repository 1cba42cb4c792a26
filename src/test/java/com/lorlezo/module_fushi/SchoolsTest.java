package com.lorlezo.module_fushi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.bean.fushi.ReTestSchoolItemData;
import com.lorlezo.lib_model.bean.fushi.SchoolDetailItemBean;
import com.lorlezo.lib_model.util.RestartUtils;
import com.lorlezo.module_fushi.activity.SchoolListActivity;
import com.lorlezo.module_fushi.activity.SchoolMajorDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 35: the retest schools, a school's majors, and one major of a school. */
@RunWith(RobolectricTestRunner.class)
public class SchoolsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    static List<?> rows(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        await(() -> !adapter.getData().isEmpty());
        return adapter.getData();
    }

    /** Taps row i of the list and starts the screen it opened. */
    static <T extends Activity> T open(Activity from, int list, int i, Class<T> to) throws InterruptedException {
        ((ViewGroup) from.findViewById(list)).getChildAt(i).performClick();
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(to.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(to, next[0]).setup().get();
    }

    static SchoolListActivity schools() {
        RestartUtils.getInstance().setAppStatus(2); // as after the splash screen: no restart
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchoolListActivity.class)
                .putExtra("where_from", "school_detail").putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        return Robolectric.buildActivity(SchoolListActivity.class, intent).setup().get();
    }

    @Test
    public void schoolListOpensASchoolsMajorsAndOneMajor() throws Exception {
        SchoolListActivity list = schools();
        List<?> schools = rows(list, R.id.rv_school_list);
        assertEquals(3, schools.size());
        assertEquals("北京大学口腔医学院", ((ReTestSchoolItemData) schools.get(0)).getSchool_title());

        SchoolMajorDetailActivity school = open(list, R.id.rv_school_list, 0, SchoolMajorDetailActivity.class);
        List<?> majors = rows(school, R.id.rv_school);
        assertEquals(2, majors.size());
        assertEquals("口腔基础医学", ((SchoolDetailItemBean) majors.get(1)).getName());
        assertEquals("北京大学口腔医学院，2024-03-20", ((TextView) school.findViewById(R.id.title_info)).getText().toString());

        // a major whose enrollment the school has not published
        SchoolMajorDetailActivity major = open(school, R.id.rv_school, 1, SchoolMajorDetailActivity.class);
        assertEquals(1, rows(major, R.id.rv_school).size());
        assertEquals("北京大学口腔医学院，口腔基础医学，2024-03-20", ((TextView) major.findViewById(R.id.title_info)).getText().toString());
        assertEquals("暂无公示", ((TextView) major.findViewById(R.id.enrollment_num)).getText().toString());
    }

    @Test
    public void aLockedSchoolDoesNotOpen() throws Exception {
        SchoolListActivity list = schools();
        assertEquals("0", ((ReTestSchoolItemData) rows(list, R.id.rv_school_list).get(2)).is_unlock());
        ((ViewGroup) list.findViewById(R.id.rv_school_list)).getChildAt(2).performClick();
        await(() -> false);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
