package com.lorlezo.module_course;

import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate;
import com.lorlezo.module_course.contract.CourseLiveListContract;
import com.lorlezo.module_course.presenter.CourseLiveListPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Launcher;

import static com.lorlezo.module_course.CourseHomeTest.await;
import static com.lorlezo.module_course.CourseHomeTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 44: the live calendar marks the days with a free live and lists a day's lives; a locked one asks to unlock. */
@RunWith(RobolectricTestRunner.class)
public class CourseLiveCalendarTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void calendarMarksTheFreeLiveDayAndListsIt() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        CourseLiveListPresenter presenter = new CourseLiveListPresenter();
        presenter.takeView(view(CourseLiveListContract.View.class, calls));
        presenter.refresh();
        Map<?, ?> days = (Map<?, ?>) await(calls, "showCalendarDate")[0];
        assertEquals(1, days.size());
        com.haibin.calendarview.Calendar day = (com.haibin.calendarview.Calendar) days.values().iterator().next();
        presenter.findLiveList(day.getYear(), day.getMonth(), day.getDay());
        List<?> lives = (List<?>) calls.get("showLiveList")[0];
        assertEquals(1, lives.size());
        assertTrue(((ItemCourseLiveDate) lives.get(0)).getTitle().startsWith("口腔解剖生理学"));

        presenter.findLiveList(day.getYear(), day.getMonth(), day.getDay() == 1 ? 2 : 1);
        assertEquals(0, ((List<?>) calls.get("showLiveList")[0]).size());
    }

    @Test
    public void lockedLiveAsksToUnlock() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        CourseLiveListPresenter presenter = new CourseLiveListPresenter();
        presenter.takeView(view(CourseLiveListContract.View.class, calls));
        ItemCourseLiveDate locked = new com.google.gson.Gson().fromJson(
                "{\"is_unlock\":\"0\",\"unlock_type\":\"40\",\"cate_id\":\"102\"}", ItemCourseLiveDate.class);
        presenter.liveMakeClick(locked);
        assertEquals(locked, calls.get("showUnlockingDialog")[0]);
    }
}
