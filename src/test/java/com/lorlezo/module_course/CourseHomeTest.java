package com.lorlezo.module_course;

import android.os.Looper;

import com.google.gson.Gson;
import com.lorlezo.lib_model.bean.course.CourseHomeTabBean;
import com.lorlezo.lib_model.bean.course.ItemFreeOrBoutiqueCourse;
import com.lorlezo.lib_model.bean.course.LastPlayBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_course.contract.CourseFreeOrBoutiqueContract;
import com.lorlezo.module_course.presenter.CourseFreeOrBoutiquePresenter;
import com.lorlezo.module_course.presenter.CourseHomePresenter;
import com.lorlezo.module_my.contract.CourseHomeContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 40: the course home lists a tab's courses and the last played lesson, both from the backend. */
@RunWith(RobolectricTestRunner.class)
public class CourseHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A view of the given contract that records the arguments of each call by method name. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object[]> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /** Runs the main looper until the view got the call (the request itself runs on an io thread). */
    static Object[] await(Map<String, Object[]> calls, String name) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.containsKey(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(name + " not called, got " + calls.keySet(), calls.containsKey(name));
        return calls.get(name);
    }

    static CourseFreeOrBoutiquePresenter tab(String id, Map<String, Object[]> calls) {
        CourseFreeOrBoutiquePresenter presenter = new CourseFreeOrBoutiquePresenter();
        presenter.takeView(view(CourseFreeOrBoutiqueContract.View.class, calls));
        presenter.getData(new Gson().fromJson("{\"id\":\"" + id + "\"}", CourseHomeTabBean.class), true);
        return presenter;
    }

    @Test
    public void boutiqueTabListsPaidCourses() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        tab("1", calls);
        List<?> list = (List<?>) await(calls, "showFreeOrBoutique")[0];
        assertEquals(1, list.size());
        ItemFreeOrBoutiqueCourse course = (ItemFreeOrBoutiqueCourse) list.get(0);
        assertEquals("1", course.is_pay());
        assertEquals("0", course.is_unlock());
        assertEquals(1, course.getItemType());
    }

    @Test
    public void unknownTabShowsTheError() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        tab("9", calls);
        assertEquals("分类不存在", await(calls, "showError")[0]);
    }

    @Test
    public void lastPlayedLessonComesBackAfterItWasRecorded() throws Exception {
        Store.User user = Launcher.backend.store.userByPhone("13800002222", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        AllModelSingleton.INSTANCE.getIMModel().sendRecord(user.id, "10202", "2", "vod", "0", null, null).blockingFirst();

        Map<String, Object[]> calls = new HashMap<>();
        CourseHomePresenter presenter = new CourseHomePresenter();
        presenter.takeView(view(CourseHomeContract.View.class, calls));
        presenter.refresh();
        LastPlayBean last = (LastPlayBean) await(calls, "showLastPlay")[0];
        assertEquals("10202", last.getMedia_id());
        assertEquals("第2讲", last.getMedia_name());
    }
}
