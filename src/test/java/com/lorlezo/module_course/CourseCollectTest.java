package com.lorlezo.module_course;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean;
import com.lorlezo.lib_model.bean.course.ItemCollectVideo;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.module_course.activity.NetAudioPlayActivity;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.module_course.presenter.CourseAudioCollectPresenter;
import com.lorlezo.module_my.contract.CourseAudioCollectContract;
import com.lorlezo.module_my.contract.CourseVideoCollectContract;
import com.lorlezo.module_my.presenter.CourseVideoCollectPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import start.Launcher;

import static com.lorlezo.module_course.NetVideoPlayTest.await;
import static com.lorlezo.module_course.NetVideoPlayTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 46: a lesson favourited on the player is listed among the favourites and can be removed there;
 *  job 43: a favourite audio lesson opens in the audio player, where un-favouriting drops it from the list. */
@RunWith(RobolectricTestRunner.class)
public class CourseCollectTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** One load of a favourites list through its presenter, as its page does on resume. */
    static List<?> favourites(Consumer<Map<String, Object[]>> load) throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        load.accept(calls);
        await(() -> calls.containsKey("showRefreshList"));
        return (List<?>) calls.get("showRefreshList")[0];
    }

    static List<?> videoFavourites() throws Exception {
        return favourites(calls -> {
            CourseVideoCollectPresenter presenter = new CourseVideoCollectPresenter();
            presenter.takeView(view(CourseVideoCollectContract.View.class, calls, new Intent()));
            presenter.refresh();
            presenter.getRefreshList();
        });
    }

    static List<?> audioFavourites() throws Exception {
        return favourites(calls -> {
            CourseAudioCollectPresenter presenter = new CourseAudioCollectPresenter();
            presenter.takeView(view(CourseAudioCollectContract.View.class, calls, new Intent()));
            presenter.refresh();
            presenter.getRefreshList();
        });
    }

    @Test
    public void lessonFavouritedOnThePlayerIsListedAndRemovable() throws Exception {
        NetVideoPlayTest.login("13900011044");
        ActivityController<NetVideoPlayActivity> page = NetVideoPlayTest.open("10102");
        page.get().findViewById(R.id.rl_collect).performClick();
        List<?> list = new ArrayList<>();
        for (int i = 0; i < 40 && list.isEmpty(); i++) list = videoFavourites();
        assertEquals(1, list.size());
        ItemCollectVideo lesson = (ItemCollectVideo) list.get(0);
        assertEquals("10102", lesson.getId());

        Map<String, Object[]> calls = new HashMap<>();
        CourseVideoCollectPresenter presenter = new CourseVideoCollectPresenter();
        presenter.takeView(view(CourseVideoCollectContract.View.class, calls, new Intent()));
        presenter.cancelVideoCollect(new ArrayList<>(List.of(lesson)));
        await(() -> calls.containsKey("cancelSuccess"));
        assertTrue(videoFavourites().isEmpty());
        page.pause().stop().destroy();
    }

    @Test
    public void favouriteAudioPlaysAndCanBeUnfavourited() throws Exception {
        NetVideoPlayTest.login("13900011045");
        AllModelSingleton.INSTANCE.getIMModel().cancelCollectAudio("10201").blockingFirst();
        List<?> list = audioFavourites();
        assertEquals("第1讲", ((ItemAudioDetailsBean) list.get(0)).getTitle());

        QuestionConstants.setAudioListJson(new Gson().toJson(list));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetAudioPlayActivity.class)
                .putExtra("type", 3).putExtra("position", 0).putExtra("cate_name", "口腔内科学冲刺班");
        NetVideoPlayTest.bindableDownloads();
        ActivityController<NetAudioPlayActivity> page = Robolectric.buildActivity(NetAudioPlayActivity.class, intent).setup();
        assertEquals("第1讲", ((TextView) page.get().findViewById(R.id.tv_title)).getText().toString());
        page.get().findViewById(R.id.iv_music_collect).performClick();
        for (int i = 0; i < 40 && !list.isEmpty(); i++) list = audioFavourites();
        assertTrue(list.isEmpty());
        page.pause().stop().destroy();
    }
}
