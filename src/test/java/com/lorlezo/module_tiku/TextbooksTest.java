package com.lorlezo.module_tiku;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksBean;
import com.lorlezo.lib_model.bean.tiku.ItemTextBooksChildBean;
import com.lorlezo.lib_model.util.RestartUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.activity.CustomsClearanceTextbooksActivity;
import com.lorlezo.module_tiku.activity.TiKuWebQuestionDetailsActivity;
import com.lorlezo.module_tiku.fragment.CustomsClearanceTextbooksFragment;
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 28: a textbook's chapters load, an open chapter shows its sections and a section opens its
 * lecture page (collect it; its link opens the question); a locked chapter stays shut until shared. */
@RunWith(RobolectricTestRunner.class)
public class TextbooksTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Before
    public void login() {
        RestartUtils.getInstance().setAppStatus(2); // as after the splash screen: no restart
        Store.User user = Launcher.backend.store.userByPhone("13800002828", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static CustomsClearanceTextbooksActivity textbook() throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CustomsClearanceTextbooksActivity.class).putExtra("sheet_id", "t1")
                .putExtra("sheet_type", "70").putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        CustomsClearanceTextbooksActivity a = Robolectric.buildActivity(CustomsClearanceTextbooksActivity.class, i).setup().get();
        await(() -> adapter(a).getData().size() == 2 && ((TextView) a.findViewById(R.id.tv_title)).length() > 0);
        return a;
    }

    private static BaseQuickAdapter<?, ?> adapter(CustomsClearanceTextbooksActivity a) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_textbooks)).getAdapter();
    }

    private static Intent started(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void click(BaseQuickAdapter<?, ?> adapter, int position) {
        adapter.getOnItemClickListener().onItemClick(adapter, null, position);
    }

    @Test
    public void chaptersLoadAndASectionOpensItsLecture() throws Exception {
        CustomsClearanceTextbooksActivity a = textbook();
        assertEquals("口腔解剖生理学通关教材", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("总小节数3节", ((TextView) adapter(a).getHeaderLayout().findViewById(R.id.tv_num)).getText().toString());
        click(adapter(a), 0);
        List<?> rows = adapter(a).getData();
        assertEquals(4, rows.size());
        ItemTextBooksChildBean section = (ItemTextBooksChildBean) rows.get(1);
        assertEquals("第一节 牙的分类", section.getTitle());

        Application app = RuntimeEnvironment.getApplication();
        click(adapter(a), 1);
        Intent open = started(app);
        assertEquals(TiKuWebQuestionDetailsActivity.class.getName(), open.getComponent().getClassName());
        TiKuWebQuestionDetailsActivity web = Robolectric.buildActivity(TiKuWebQuestionDetailsActivity.class, open).setup().get();
        assertEquals("第一节 牙的分类", web.getDefaultTitle().getText().toString());
        WebView page = web.findViewById(R.id.wb_content);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/tiku/lecture/page?id=l1"));

        web.findViewById(R.id.ll_s_c).performClick();
        await(() -> "1".equals(section.is_collection()));
        assertEquals("1", section.is_collection());

        Object js = shadowOf(page).getJavascriptInterface("android");
        js.getClass().getMethod("jumpYear", String.class).invoke(js, "q1");
        assertEquals(TiKuQuestionDetailsActivity.class.getName(), started(app).getComponent().getClassName());
        assertEquals("q1", QuestionConstants.getQuestionList().get(0).getQuestion_id());
    }

    @Test
    public void lockedChapterStaysShutUntilShared() throws Exception {
        CustomsClearanceTextbooksActivity a = textbook();
        ItemTextBooksBean locked = (ItemTextBooksBean) adapter(a).getData().get(1);
        assertEquals("0", locked.is_unlock());
        click(adapter(a), 1);
        assertEquals(2, adapter(a).getData().size());

        CustomsClearanceTextbooksFragment f = (CustomsClearanceTextbooksFragment) a.getSupportFragmentManager().getFragments().get(0);
        f.getPresenter().addPraiseShare(locked);
        await(() -> "1".equals(((ItemTextBooksBean) adapter(a).getData().get(1)).is_unlock()));
        assertEquals("1", ((ItemTextBooksBean) adapter(a).getData().get(1)).is_unlock());
    }
}
