package com.lorlezo.module_forum;

import android.os.Bundle;
import android.os.Looper;

import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_forum.presenter.ForumItemChildPresenter;
import com.lorlezo.module_forum.presenter.SendForumPresenter;
import com.lorlezo.module_my.contract.ForumItemChildContract;
import com.lorlezo.module_my.contract.SendForumContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 49: a post is sent to a forum tab and then shows in that tab's list; an empty post is refused. */
@RunWith(RobolectricTestRunner.class)
public class ForumPostTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object[]> calls) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            calls.put(m.getName(), args == null ? new Object[0] : args);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    static Object[] await(Map<String, Object[]> calls, String name) throws InterruptedException {
        for (int i = 0; i < 200 && !calls.containsKey(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(name + " not called, got " + calls.keySet(), calls.containsKey(name));
        return calls.get(name);
    }

    static Bundle tab() {
        Bundle b = new Bundle();
        b.putString("category_id", "1");
        b.putString("category_child_id", "11");
        return b;
    }

    static Map<String, Object[]> send(String content) throws Exception {
        Store.User user = Launcher.backend.store.userByPhone("13800003333", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        Map<String, Object[]> calls = new HashMap<>();
        SendForumPresenter presenter = new SendForumPresenter();
        presenter.takeView(view(SendForumContract.View.class, calls));
        presenter.setBundle(tab());
        presenter.uploadImages(new ArrayList<>(), content);
        await(calls, "hideDialog");
        return calls;
    }

    @Test
    public void sentPostShowsInTheTabList() throws Exception {
        assertTrue(send("第一次在论坛发帖").containsKey("finishActivity"));
        Map<String, Object[]> calls = new HashMap<>();
        ForumItemChildPresenter list = new ForumItemChildPresenter();
        list.takeView(view(ForumItemChildContract.View.class, calls));
        list.setBundle(tab());
        list.getForumItemList(false);
        List<?> posts = (List<?>) await(calls, "showRefreshData")[0];
        assertTrue(posts.size() > 1);
        assertTrue(((ForumItemDetailBean) posts.get(0)).getContent().contains("第一次在论坛发帖"));
    }

    /** Paging: a full first page (20) leaves load-more open, the short page after it ends the list. */
    @Test
    public void listPagesByTwenty() throws Exception {
        for (int i = 0; i < 20; i++) send("分页测试帖子" + i);
        Map<String, Object[]> calls = new HashMap<>();
        ForumItemChildPresenter list = new ForumItemChildPresenter();
        list.takeView(view(ForumItemChildContract.View.class, calls));
        list.setBundle(tab());
        list.getForumItemList(false);
        assertTrue(((List<?>) await(calls, "showRefreshData")[0]).size() == 20);
        list.getForumItemList(true);
        Object[] more = await(calls, "showMoreData");
        assertTrue(((List<?>) more[0]).size() > 0 && ((List<?>) more[0]).size() < 20);
        assertFalse((Boolean) more[1]);
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        assertFalse(send("   ").containsKey("finishActivity"));
    }
}
