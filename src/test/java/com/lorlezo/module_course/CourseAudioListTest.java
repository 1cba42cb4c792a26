package com.lorlezo.module_course;

import android.content.Intent;
import android.widget.TextView;
import com.lorlezo.module_course.activity.CourseAudioListActivity;
import com.lorlezo.module_my.fragment.CourseAudioListFragment;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Launcher;
import static org.junit.Assert.assertEquals;

/** Job 43: a course's audio page lists its audio lessons from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseAudioListTest {

    @BeforeClass public static void backend() throws Exception { Launcher.startBackend(); }

    @Test
    public void courseAudioPageListsItsLessons() throws Exception {
        NetVideoPlayTest.login("13900011043");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseAudioListActivity.class)
                .putExtra("id", "102").putExtra("cate_name", "口腔内科学冲刺班").putExtra("is_chapter", "0");
        CourseAudioListActivity page = Robolectric.buildActivity(CourseAudioListActivity.class, intent).setup().get();
        CourseAudioListFragment list = page.getMFragment();
        NetVideoPlayTest.await(() -> !list.getMOneAdapter().getData().isEmpty());
        assertEquals(4, list.getMOneAdapter().getData().size());
        assertEquals("第1讲", list.getMOneAdapter().getData().get(0).getTitle());
        assertEquals("已解锁0节", ((TextView) list.getView().findViewById(R.id.tv_unlock_num)).getText().toString());
    }
}
