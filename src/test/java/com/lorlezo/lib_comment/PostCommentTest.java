package com.lorlezo.lib_comment;

import android.os.Bundle;
import android.os.Looper;

import android.content.Intent;

import com.lorlezo.lib_comment.contract.CommentContract;
import com.lorlezo.lib_comment.contract.CommentReplyContract;
import com.lorlezo.lib_comment.presenter.CommentReplyPresenter;
import com.lorlezo.lib_comment.presenter.CommentPresenter;
import com.lorlezo.lib_model.bean.comment.CommentListItemBean;
import com.lorlezo.lib_model.bean.comment.PinnedHeaderEntity;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_forum.contract.CircleItemDetailsContract;
import com.lorlezo.module_forum.presenter.CircleItemDetailsPresenter;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 52: a comment on a post shows in the post's comment list, a like counts once; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class PostCommentTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void login() {
        Store.User user = Launcher.backend.store.userByPhone("13800004444", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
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

    static Map<String, Object[]> comment(String post, String content) throws Exception {
        login();
        Map<String, Object[]> calls = new HashMap<>();
        CircleItemDetailsPresenter presenter = new CircleItemDetailsPresenter();
        presenter.takeView(view(CircleItemDetailsContract.View.class, calls));
        presenter.setCircleId(post);
        presenter.addComment("", content, "", "");
        for (int i = 0; i < 80; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        return calls;
    }

    /** The post's newest comments as the comment screen loads them. */
    static List<PinnedHeaderEntity<CommentListItemBean>> list(String post, CommentPresenter presenter) throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        Bundle b = new Bundle();
        b.putString("tab_key", "circle");
        b.putString("comment_source", "forum_all");
        b.putString("question_id", post);
        presenter.takeView(view(CommentContract.View.class, calls));
        presenter.setConfigData(b);
        presenter.refreshData();
        @SuppressWarnings("unchecked")
        List<PinnedHeaderEntity<CommentListItemBean>> out = (List<PinnedHeaderEntity<CommentListItemBean>>) await(calls, "showCommentData")[0];
        return out;
    }

    static CommentListItemBean find(List<PinnedHeaderEntity<CommentListItemBean>> rows, String content) {
        for (PinnedHeaderEntity<CommentListItemBean> row : rows) {
            CommentListItemBean c = row.getData();
            if (c != null && content.equals(c.getContent())) return c;
        }
        return null;
    }

    @Test
    public void commentShowsAndALikeCountsOnce() throws Exception {
        assertTrue(comment("p1", "写得很好").containsKey("showDataPushComment"));
        CommentPresenter presenter = new CommentPresenter();
        CommentListItemBean c = find(list("p1", presenter), "写得很好");
        assertEquals("0", c.getDigg_count());
        presenter.diggComment(c.getComment_id());
        for (int i = 0; i < 80; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(25); }
        assertEquals("1", find(list("p1", new CommentPresenter()), "写得很好").getDigg_count());
    }

    /** Reply threading: a reply to a comment shows under that comment, not among the post's comments. */
    @Test
    public void replyShowsUnderItsComment() throws Exception {
        comment("p3", "一楼");
        CommentListItemBean first = find(list("p3", new CommentPresenter()), "一楼");
        Map<String, Object[]> sent = new HashMap<>();
        CircleItemDetailsPresenter post = new CircleItemDetailsPresenter();
        post.takeView(view(CircleItemDetailsContract.View.class, sent));
        post.setCircleId("p3");
        post.addComment(first.getComment_id(), "回复一楼", "", "");
        await(sent, "showDataPushComment");
        Intent intent = new Intent().putExtra("tab_key", "circle").putExtra("question_id", "p3")
                .putExtra("comment_id", first.getComment_id());
        Map<String, Object[]> calls = new HashMap<>();
        CommentReplyPresenter replies = new CommentReplyPresenter();
        replies.takeView((CommentReplyContract.View) Proxy.newProxyInstance(CommentReplyContract.View.class.getClassLoader(),
                new Class[]{CommentReplyContract.View.class}, (p, m, args) -> {
                    if (m.getName().equals("getIntent")) return intent;
                    calls.put(m.getName(), args == null ? new Object[0] : args);
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        replies.refresh();
        List<?> rows = (List<?>) await(calls, "setCommentList")[0];
        assertEquals(1, rows.size());
        assertEquals("1", find(list("p3", new CommentPresenter()), "一楼").getReply_num());
        assertEquals(null, find(list("p3", new CommentPresenter()), "回复一楼"));
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        assertFalse(comment("p2", "").containsKey("showDataPushComment"));
    }
}
