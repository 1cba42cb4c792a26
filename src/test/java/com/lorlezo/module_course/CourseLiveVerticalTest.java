package com.lorlezo.module_course;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import android.widget.TextView;

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate;
import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_course.activity.CourseLiveListVerticalActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The one-column live list the calendar switches to: lives under their month, all or only the unlocked ones, and booking one. */
@RunWith(RobolectricTestRunner.class)
public class CourseLiveVerticalTest {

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

    /** Opened as the live calendar's "切竖版" opens it. */
    static CourseLiveListVerticalActivity open(boolean isAll) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseLiveListVerticalActivity.class).putExtra("is_all", isAll);
        CourseLiveListVerticalActivity activity = Robolectric.buildActivity(CourseLiveListVerticalActivity.class, intent).setup().get();
        await(() -> !activity.getMAdapter().getData().isEmpty());
        return activity;
    }

    static List<ItemCourseLiveDate> lives(boolean isAll) throws Exception {
        List<Object> rows = open(isAll).getMAdapter().getData();
        assertTrue(rows.get(0) instanceof String); // a "year-month" heading comes first
        List<ItemCourseLiveDate> lives = new ArrayList<>();
        for (Object row : rows) if (row instanceof ItemCourseLiveDate) lives.add((ItemCourseLiveDate) row);
        return lives;
    }

    @Test
    public void allLivesComeUnderTheirMonthInStartOrder() throws Exception {
        List<ItemCourseLiveDate> lives = lives(true);
        assertEquals(2, lives.size());
        assertTrue(Long.parseLong(lives.get(0).getStarted()) < Long.parseLong(lives.get(1).getStarted()));
    }

    @Test
    public void onlyUnlockedLivesWhenNotAll() throws Exception {
        List<ItemCourseLiveDate> lives = lives(false);
        assertEquals(1, lives.size());
        assertEquals("1", lives.get(0).is_unlock());
    }

    @Test
    public void bookingAnUnlockedLiveIsKept() throws Exception {
        String phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);
        CourseLiveListVerticalActivity activity = open(false);
        RecyclerView list = activity.findViewById(R.id.course_live_vertical_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        ItemCourseLiveDate live = (ItemCourseLiveDate) activity.getMAdapter().getData().get(1);
        assertEquals("预约", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_make)).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_make).performClick();
        await(() -> "1".equals(live.is_make()));
        assertEquals("1", live.is_make());
        assertEquals("1", lives(false).get(0).is_make());
    }
}
