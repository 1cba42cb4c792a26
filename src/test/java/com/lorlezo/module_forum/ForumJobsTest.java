package com.lorlezo.module_forum;

import android.os.Bundle;

import com.lorlezo.lib_model.bean.Forum.CircleBean;
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean;
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_forum.contract.AttentionDetailContract;
import com.lorlezo.module_forum.contract.ForumHomeContract;
import com.lorlezo.module_forum.contract.TopicDetailContract;
import com.lorlezo.module_forum.presenter.AttentionDetailPresenter;
import com.lorlezo.module_forum.presenter.CircleItemPresenter;
import com.lorlezo.module_forum.presenter.ForumHomePresenter;
import com.lorlezo.module_forum.presenter.TopicDetailPresenter;
import com.lorlezo.module_my.contract.CircleItemContract;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Store;
import start.Launcher;

import static com.lorlezo.module_forum.ForumPostTest.await;
import static com.lorlezo.module_forum.ForumPostTest.view;
import static org.junit.Assert.assertEquals;

/** Jobs 47, 48, 50, 51: forum tabs, a circle tab's list, following a column, a topic's header. */
@RunWith(RobolectricTestRunner.class)
public class ForumJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void forumHomeShowsTheSectionTabs() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        ForumHomePresenter presenter = new ForumHomePresenter();
        presenter.takeView(view(ForumHomeContract.View.class, calls));
        TiKuOnlineTabInfo bank = new TiKuOnlineTabInfo();
        bank.setApp_type("kq");
        presenter.getForumHomeTab(Arrays.asList(bank));
        Object[] args = await(calls, "showForumHomeTab");
        assertEquals(Arrays.asList("执业医师", "助理医师"), args[1]);
        assertEquals(2, ((List<?>) args[2]).size());
    }

    @Test
    public void circleTabListsItsCircles() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        CircleItemPresenter presenter = new CircleItemPresenter();
        presenter.takeView(view(CircleItemContract.View.class, calls));
        Bundle b = new Bundle();
        b.putString("attention_id", "c1");
        b.putString("key", "new");
        b.putInt("from", 2);
        presenter.setBundle(b);
        presenter.getCircleList(false);
        List<?> list = (List<?>) await(calls, "showRefreshData")[0];
        assertEquals(3, list.size());
        assertEquals("圈子讨论3", ((CircleBean.ListBean) list.get(0)).getTitle());
    }

    @Test
    public void followingAColumnTogglesItsState() throws Exception {
        Store.User user = Launcher.backend.store.userByPhone("13800005555", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        Map<String, Object[]> calls = new HashMap<>();
        AttentionDetailPresenter presenter = new AttentionDetailPresenter();
        presenter.takeView(view(AttentionDetailContract.View.class, calls));
        presenter.concernCate();
        assertEquals("1", await(calls, "showAttentionStatus")[0]);
        calls.clear();
        presenter.concernCate();
        assertEquals("0", await(calls, "showAttentionStatus")[0]);
    }

    @Test
    public void topicHeaderComesFromTheBackend() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        TopicDetailPresenter presenter = new TopicDetailPresenter();
        presenter.takeView(view(TopicDetailContract.View.class, calls));
        presenter.getTopicDetail("t1");
        assertEquals("备考经验", ((ForumItemDetailBean) await(calls, "showTopicContent")[0]).getTitle());
        presenter.getTopicDetail("none");
        assertEquals("话题不存在", await(calls, "showError")[0]);
    }
}
