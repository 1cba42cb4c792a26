package com.lorlezo.module_course;

import com.lorlezo.module_course.activity.CourseBuyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: a boutique course that the user has not bought opens only its trial lesson. */
@RunWith(RobolectricTestRunner.class)
public class CourseLessonsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void unboughtBoutiqueCourseOpensOnlyItsTrialLesson() {
        Launcher l = CourseTest.courses("13800003331");
        l.tapText("精品课");
        l.tapText(CourseTest.BOUTIQUE);
        l.tapText("课程目录< ><img>");
        l.tapText("第2讲");
        assertEquals("此视频不是试看视频", CourseTest.toast());
        assertFalse(l.screen(), l.shows("暂停"));
        l.tapText("第1讲");                                              // the trial plays on the page
        assertEquals(l.screen(), CourseBuyActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("暂停"));
    }
}
