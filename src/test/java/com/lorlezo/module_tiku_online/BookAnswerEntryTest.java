package com.lorlezo.module_tiku_online;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lib_model.activity.ScanQrCodeActivity;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku_online.activity.EnterTheAnswerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.List;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.await;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.card;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.cardQuestions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: a book chapter's answers entered from its printed code and submitted, and a chapter of a book
 * that is not activated. */
@RunWith(RobolectricTestRunner.class)
public class BookAnswerEntryTest {

    @Before
    public void login() throws Exception { QuestionEngineTest.signIn(); }

    static Activity entry(Intent i) throws InterruptedException {
        Activity a = Robolectric.buildActivity(EnterTheAnswerActivity.class, i).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_enter_answer);
        await(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return a;
    }

    /** Taps option `option` of the question in row `row` of the entry list. */
    static void pick(Activity a, int row, int option) throws InterruptedException {
        RecyclerView list = a.findViewById(R.id.rv_enter_answer);
        RecyclerView options = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.rv_options);
        BaseQuickAdapter<?, ?> keys = (BaseQuickAdapter<?, ?>) options.getAdapter();
        keys.getOnItemClickListener().onItemClick(keys, options, option);
        await(null);
    }

    static String toast() {
        View v = ShadowToast.getLatestToast().getView();
        return v != null && v.findViewById(android.R.id.message) instanceof TextView
                ? ((TextView) v.findViewById(android.R.id.message)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void answersEnteredFromTheBooksCodeAreStoredAndTheWrongOneLandsInTheWrongBook() throws Exception {
        ScanQrCodeActivity scan = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        scan.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024A");
        Intent[] next = {null};                        // starts without a component are skipped
        await(() -> { for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null) next[0] = i; return next[0] != null; });
        assertEquals(EnterTheAnswerActivity.class.getName(), next[0].getComponent().getClassName());
        Activity a = entry(next[0]);
        assertEquals("第一篇 口腔解剖生理学 > 第一章 牙体解剖", ((TextView) a.findViewById(R.id.tv_child_title)).getText().toString());
        assertEquals("共3题", ((TextView) a.findViewById(R.id.tv_last_num)).getText().toString());
        // the sections open: A1 with q1 and q3, then X with q2
        assertEquals(5, a.<RecyclerView>findViewById(R.id.rv_enter_answer).getAdapter().getItemCount());
        a.findViewById(R.id.tv_commit).performClick();
        await(null);
        assertEquals("请录入答案", toast());
        pick(a, 1, 3);                                 // q1: D, right
        pick(a, 2, 0);                                 // q3: A, the answer is B
        a.findViewById(R.id.tv_commit).performClick();
        await(a::isFinishing);
        assertEquals(true, a.isFinishing());
        List<QuestionBean> chapter = cardQuestions(card("c11", "default"));
        assertEquals("D", chapter.get(0).getUser_answer());
        assertEquals("A", chapter.get(2).getUser_answer());
        List<QuestionBean> wrong = cardQuestions(card("c11", "wrong"));
        assertEquals(1, wrong.size());
        assertEquals("q3", wrong.get(0).getQuestion_id());
    }

    @Test
    public void aChapterOfABookNotActivatedAsksForTheActivationCode() throws Exception {
        entry(new Intent(RuntimeEnvironment.getApplication(), EnterTheAnswerActivity.class)
                .putExtra("app_id", QuestionEngineTest.APP).putExtra("app_type", QuestionEngineTest.TYPE).putExtra("chapter_id", "2"));
        ArrayList<View> found = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, "去购买", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(found.isEmpty());
    }
}
