package com.lorlezo.module_course;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_course.activity.*;
import com.lorlezo.module_course.adapter.CourseLocalVideoAdapter;
import com.lorlezo.module_course.fragment.*;
import com.lorlezo.module_my.fragment.CourseLocalAudioListFragment;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.Launcher;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 45: tapping a downloaded course on the downloads page opens its downloaded video and audio lessons. */
@RunWith(RobolectricTestRunner.class)
public class CourseLocalLessonsTest {

    @BeforeClass public static void backend() throws Exception { Launcher.startBackend(); }

    static void row(long mediaId, String name, String courseType) {
        VideoCacheBean row = new VideoCacheBean();
        row.setBig_user_id(SharedPreferencesUtil.getInstance().getValue("big_user_id", "").toString());
        row.setParent_chapter_id("101"); row.setParent_chapter_name("口腔解剖生理学精讲"); row.setIs_chapter("0");
        row.setMedia_id(mediaId); row.setMedia_name(name); row.setCourse_type(courseType); row.setIs_done("1"); row.setMedia_total_time("600");
        SqLiteHelper.getVideoCacheBeanDao().insertOrReplace(row);
    }

    @Test
    public void downloadedCourseOpensItsLessons() throws Exception {
        NetVideoPlayTest.login("13900011045");
        row(10401L, "第1讲", "1");
        row(10402L, "第1讲音频", "2");
        NetVideoPlayTest.bindableDownloads();
        CourseVideoDownActivity downloads = Robolectric.buildActivity(CourseVideoDownActivity.class).setup().get();
        CourseLocalVideoFragment local = ((CourseVideoDownFragment) downloads.getSupportFragmentManager().getFragments().get(0))
                .getMPresenter().getLocalVideoFragment();
        CourseLocalVideoAdapter courses = local.getMAdapter();
        NetVideoPlayTest.await(() -> !courses.getData().isEmpty());
        int at = 0; while (!"101".equals(courses.getData().get(at).getParent_chapter_id())) at++;
        ((RecyclerView) local.getView().findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(at + courses.getHeaderLayoutCount())
                .itemView.findViewById(R.id.ll_item).performClick();
        Intent[] opened = new Intent[1]; // other pages (the splash) may be started before it
        NetVideoPlayTest.await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(CourseLocalVideoListActivity.class.getName())) opened[0] = i;
            return opened[0] != null;
        });

        CourseLocalVideoListActivity page = Robolectric.buildActivity(CourseLocalVideoListActivity.class, opened[0]).setup().get();
        CourseLocalVideoListFragment[] video = new CourseLocalVideoListFragment[1];
        CourseLocalAudioListFragment[] audio = new CourseLocalAudioListFragment[1];
        NetVideoPlayTest.await(() -> {
            for (Object f : page.getMFragment().getChildFragmentManager().getFragments()) {
                if (f instanceof CourseLocalVideoListFragment) video[0] = (CourseLocalVideoListFragment) f;
                if (f instanceof CourseLocalAudioListFragment) audio[0] = (CourseLocalAudioListFragment) f;
            }
            return video[0] != null && audio[0] != null && !video[0].getMOneAdapter().getData().isEmpty()
                    && !audio[0].getMOneAdapter().getData().isEmpty();
        });
        assertEquals("第1讲", video[0].getMOneAdapter().getData().get(0).getTitle());
        assertEquals("第1讲音频", audio[0].getMOneAdapter().getData().get(0).getTitle());
    }
}
