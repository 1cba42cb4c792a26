package com.lorlezo.module_course;

import com.lorlezo.lib_model.bean.course.CateVodUnLock;
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean;
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_course.contract.CourseBuyContract;
import com.lorlezo.module_course.contract.CourseVideoListContract;
import com.lorlezo.module_course.presenter.CourseBuyPresenter;
import com.lorlezo.module_course.presenter.CourseVideoListPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;

/** Job 41: a boutique course's lessons stay locked but the trial one while the user has not bought it. */
@RunWith(RobolectricTestRunner.class)
public class CourseLessonsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A view of the given contract that records the arguments of each call by method name. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object[]> calls) {
        return (V) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /** Runs the main looper until the view got the call (the request itself runs on an io thread). */
    static Object[] await(Map<String, Object[]> calls, String name) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.containsKey(name); i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        org.junit.Assert.assertTrue(name + " not called, got " + calls.keySet(), calls.containsKey(name));
        return calls.get(name);
    }

    @Test
    public void unboughtBoutiqueCourseOpensOnlyItsTrialLesson() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        CourseVideoListPresenter presenter = new CourseVideoListPresenter();
        presenter.takeView(view(CourseVideoListContract.View.class, calls));
        presenter.getCateVodList(102);
        List<?> lessons = (List<?>) await(calls, "showOneVideoData")[0];
        assertEquals(4, lessons.size());
        assertEquals("1", ((ItemVideoDetailsBean) lessons.get(0)).is_see());
        for (Object lesson : lessons) assertEquals("0", ((ItemVideoDetailsBean) lesson).is_unlock());
        assertEquals("0", ((CateVodUnLock) calls.get("showUnlockData")[0]).is_unlock());
    }

    @Test
    public void buyCheckAnswersNotBought() throws Exception {
        Store.User user = Launcher.backend.store.userByPhone("13800003333", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        Map<String, Object[]> calls = new HashMap<>();
        CourseBuyPresenter presenter = new CourseBuyPresenter();
        presenter.takeView(view(CourseBuyContract.View.class, calls));
        presenter.isAlreadyBuy("9102", "1", false, "");
        assertEquals("0", ((ShopAlreadyButData) await(calls, "showAlreadyBuyResult")[0]).is_buy());
    }
}
