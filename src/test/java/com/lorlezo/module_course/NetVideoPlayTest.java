package com.lorlezo.module_course;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.aliyun.player.source.VidSts;
import com.google.gson.Gson;
import com.lorlezo.aliyunplayer.videoChace.M3u8Server;
import com.lorlezo.aliyunplayer.widget.AliyunVodPlayerView;
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean;
import com.lorlezo.lib_model.bean.course.LastPlayBean;
import com.lorlezo.lib_model.bean.course.VideoCacheBean;
import com.lorlezo.lib_model.help.SqLiteHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.service.FileDownloadService;
import com.lorlezo.lib_model.util.AppTypeUtil;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_course.activity.CourseVideoDownActivity;
import com.lorlezo.module_course.activity.LocalVideoPlayActivity;
import com.lorlezo.module_course.adapter.CourseLocalVideoAdapter;
import com.lorlezo.module_course.fragment.CourseVideoDownFragment;
import com.lorlezo.module_course.activity.NetVideoPlayActivity;
import com.lorlezo.module_course.contract.CourseLocalVideoListContract;
import com.lorlezo.module_my.presenter.CourseLocalVideoListPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 42: a free lesson opens in the player with fresh play credentials and is recorded as last played when the page closes;
 *  job 45: a downloaded lesson's course is on the downloads page, the lesson in the course's downloads, and it plays offline through M3u8Server. */
@RunWith(RobolectricTestRunner.class)
public class NetVideoPlayTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void login(String phone) {
        Store.User user = Launcher.backend.store.userByPhone(phone, true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Binding the download service connects as on a device (Robolectric would hand out a null binder). */
    public static void bindableDownloads() {
        FileDownloadService service = Robolectric.setupService(FileDownloadService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), FileDownloadService.class), service.onBind(new Intent()));
    }

    static ActivityController<NetVideoPlayActivity> open(String lessonId) {
        bindableDownloads();
        String lesson = "{\"id\":\"" + lessonId + "\",\"cate_id\":\"101\",\"title\":\"第2讲\",\"aliyun_id\":\"vod-101-2\","
                + "\"is_coll\":\"0\",\"is_horse\":\"0\",\"is_lecture\":\"0\",\"is_watch\":\"1\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NetVideoPlayActivity.class)
                .putExtra("cate_id", 101).putExtra("cate_name", "口腔解剖生理学精讲").putExtra("videoDetails", lesson);
        return Robolectric.buildActivity(NetVideoPlayActivity.class, intent).setup();
    }

    @Test
    public void freeLessonPlaysAndIsRecordedAsLastPlayed() throws Exception {
        login("13900011041");
        ActivityController<NetVideoPlayActivity> page = open("10102");
        AliyunVodPlayerView player = page.get().findViewById(R.id.player);
        await(() -> player.getVidSts() != null);
        VidSts sts = player.getVidSts();
        assertEquals("vod-101-2", sts.getVid());
        assertTrue(sts.getAccessKeyId().startsWith("STS."));

        page.pause().stop().destroy();
        LastPlayBean[] last = new LastPlayBean[1];
        await(() -> {
            try {
                last[0] = AllModelSingleton.INSTANCE.getIMModel().getLastPlay().blockingFirst();
            } catch (RuntimeException notYet) {
                return false;
            }
            return "10102".equals(last[0].getMedia_id());
        });
        assertEquals("第2讲", last[0].getMedia_name());
    }

    /** A view that answers getIntent with the given intent and records every other call by name. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object[]> calls, Intent intent) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            if (m.getName().equals("getIntent")) return intent;
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    @Test
    public void downloadedLessonIsListedAndPlaysOfflineThroughTheLocalServer() throws Exception {
        login("13900011042");
        File dir = new File(AppTypeUtil.INSTANCE.getVideoDownLoadPath(), "10103");
        dir.mkdirs();
        VideoCacheBean done = new VideoCacheBean();
        done.setBig_user_id(SharedPreferencesUtil.getInstance().getValue("big_user_id", "").toString());
        done.setParent_chapter_id("101");
        done.setMedia_id(10103L);
        done.setMedia_name("第3讲");
        done.setCourse_type("1");
        done.setIs_done("1");
        SqLiteHelper.getVideoCacheBeanDao().insertOrReplace(done);
        bindableDownloads();
        CourseVideoDownActivity downloads = Robolectric.buildActivity(CourseVideoDownActivity.class).setup().get();
        CourseLocalVideoAdapter courses = ((CourseVideoDownFragment) downloads.getSupportFragmentManager().getFragments().get(0))
                .getMPresenter().getLocalVideoFragment().getMAdapter();
        await(() -> !courses.getData().isEmpty());
        assertEquals("101", courses.getData().get(0).getParent_chapter_id());

        Map<String, Object[]> calls = new HashMap<>();
        CourseLocalVideoListPresenter list = new CourseLocalVideoListPresenter();
        list.takeView(view(CourseLocalVideoListContract.View.class, calls, new Intent().putExtra("id", "101")));
        list.refresh();
        List<?> lessons = (List<?>) calls.get("showOneVideoData")[0];
        assertEquals(1, lessons.size());
        ItemVideoDetailsBean lesson = (ItemVideoDetailsBean) lessons.get(0);
        assertEquals("第3讲", lesson.getTitle());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalVideoPlayActivity.class)
                .putExtra("type", 0).putExtra("videoDetails", new Gson().toJson(lesson));
        ActivityController<LocalVideoPlayActivity> page = Robolectric.buildActivity(LocalVideoPlayActivity.class, intent).setup();
        try {
            await(() -> M3u8Server.isRunning() && "10103".equals(M3u8Server.getMedia()));
            page.pause().stop().destroy();
            assertFalse(M3u8Server.isRunning());
        } finally {
            M3u8Server.finish();
        }
    }
}
