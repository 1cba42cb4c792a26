package com.lorlezo.module_tiku;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean;
import com.lorlezo.module_tiku.activity.TiKuSheetAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetDetailsActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetWrongActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 26: a sheet's details and question grid, a chapter's answer card, and the wrong questions
 * (none yet for a user who has answered nothing). */
@RunWith(RobolectricTestRunner.class)
public class TiKuSheetTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static Intent sheet(Class<? extends Activity> c, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), c).putExtra("sheet_id", id).putExtra("sheet_type", "1")
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
    }

    private static void await(Supplier<Boolean> done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.get(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static RecyclerView list(FragmentActivity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c.getView() != null && c.getView().findViewById(id) != null) return c.getView().findViewById(id);
            }
            if (f.getView() != null && f.getView().findViewById(id) != null) return f.getView().findViewById(id);
        }
        return null;
    }

    private static BaseQuickAdapter<?, ?> adapter(FragmentActivity a, int id) {
        RecyclerView rv = list(a, id);
        return rv != null && rv.getAdapter() instanceof BaseQuickAdapter ? (BaseQuickAdapter<?, ?>) rv.getAdapter() : null;
    }

    @Test
    public void sheetShowsItsQuestions() throws Exception {
        TiKuSheetDetailsActivity a = Robolectric.buildActivity(TiKuSheetDetailsActivity.class, sheet(TiKuSheetDetailsActivity.class, "s1")).setup().get();
        await(() -> adapter(a, R.id.rv_list) != null && !adapter(a, R.id.rv_list).getData().isEmpty());
        assertEquals("口腔解剖生理学专项练习", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(5, adapter(a, R.id.rv_list).getData().size());
        assertEquals("1", ((OnlineQuestionBean) adapter(a, R.id.rv_list).getData().get(0)).getS_num());
    }

    @Test
    public void answerCardListsTheChapterQuestions() throws Exception {
        Intent i = sheet(TiKuSheetAnswerCardActivity.class, "s2").putExtra("chapter_id", "c12").putExtra("title", "颌面部解剖");
        TiKuSheetAnswerCardActivity a = Robolectric.buildActivity(TiKuSheetAnswerCardActivity.class, i).setup().get();
        await(() -> !adapter(a, R.id.rv_answer_card).getData().isEmpty());
        assertEquals(2, adapter(a, R.id.rv_answer_card).getData().size());
    }

    @Test
    public void noWrongChaptersBeforeAnswering() throws Exception {
        Intent i = sheet(TiKuSheetWrongActivity.class, "s2").putExtra("level", "1");
        TiKuSheetWrongActivity a = Robolectric.buildActivity(TiKuSheetWrongActivity.class, i).setup().get();
        RecyclerView rv = list(a, R.id.recyclerView);
        await(() -> rv.getAdapter() != null);
        assertEquals("我的错题", a.getDefaultTitle().getText().toString());
        assertTrue(rv.getAdapter() == null || rv.getAdapter().getItemCount() <= 1);
    }
}
