package com.lorlezo.module_tiku_online;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku_online.activity.ExamReviewActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineAnswerCardActivity;
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku_online.fragment.detail.TiKuDetailFragment;
import com.lorlezo.module_tiku_online.fragment.detail.child.TiKuDetailChoiceMaterialFragment;
import com.lorlezo.module_tiku_online.fragment.detail.child.TiKuDetailFillBlanksMaterialFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import start.Launcher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: a chapter's answer card, answering choice and fill-in questions with their analysis,
 * answers and wrong answers stored on leaving, and a paper submitted in exam mode. */
@RunWith(RobolectricTestRunner.class)
public class QuestionEngineTest {
    static final String APP = "westernmd_1011", TYPE = "zhuanshuo";

    /** The backend started, a new user signed in as the login screen saves it, and ARouter (which starts routes
     * from the Application it was first set up with) pointed at this test's. */
    @Before
    public void login() throws Exception { signIn(); }

    static void signIn() throws Exception {
        Launcher.startBackend();
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        UserUtils.Static.saveLoginInfoGlobal(phone, AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && (done == null ? i < 10 : !done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** The answer card of chapter c11 (c12: fill-in and subjective), tab type 2 (chapters). */
    static Activity card(String chapter, String wrongType) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), TiKuOnlineAnswerCardActivity.class)
                .putExtra("title", "口腔解剖生理学").putExtra("app_id", APP).putExtra("app_type", TYPE)
                .putExtra("chapter_id", chapter).putExtra("chapter_parent_id", "c1").putExtra("tab_type", "2")
                .putExtra("tab_key", "chapter").putExtra("wrong_type", wrongType);
        Activity card = Robolectric.buildActivity(TiKuOnlineAnswerCardActivity.class, i).setup().get();
        await(() -> cardQuestions(card).size() > 0);
        return card;
    }

    @SuppressWarnings("unchecked")
    static List<QuestionBean> cardQuestions(Activity card) {
        return ((BaseQuickAdapter<QuestionBean, ?>) ((RecyclerView) card.findViewById(R.id.rv_answer_card)).getAdapter()).getData();
    }

    /** Taps question `position` on the card and opens the detail screen it starts (with `extras` as name, value pairs). */
    static TiKuDetailFragment open(Activity card, int position, String... extras) throws InterruptedException {
        RecyclerView list = card.findViewById(R.id.rv_answer_card);
        BaseQuickAdapter<?, ?> a = (BaseQuickAdapter<?, ?>) list.getAdapter();
        a.getOnItemClickListener().onItemClick(a, list, position);
        Intent next = started(TiKuQuestionDetailsActivity.class);
        for (int i = 0; i < extras.length; i += 2) next.putExtra(extras[i], extras[i + 1]);
        TiKuQuestionDetailsActivity detail = Robolectric.buildActivity(TiKuQuestionDetailsActivity.class, next).setup().get();
        await(null);
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) if (f instanceof TiKuDetailFragment) return (TiKuDetailFragment) f;
        throw new AssertionError("no question fragment");
    }

    /** The next start of an activity of `type` (ARouter starts it from its executor through the main thread). */
    static Intent started(Class<?> type) throws InterruptedException {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null && type.getName().equals(next[0].getComponent().getClassName()));
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F page(TiKuDetailFragment detail, Class<F> type, int position) throws InterruptedException {
        ((ViewPager) detail.requireView().findViewById(R.id.viewPager)).setCurrentItem(position);
        await(null);
        for (Fragment f : detail.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getArguments().getInt("position") == position) return (F) f;
        throw new AssertionError("no page " + position);
    }

    /** Picks options of a choice page and submits them. */
    static void answer(TiKuDetailChoiceMaterialFragment page, int... options) throws InterruptedException {
        com.chad.library.adapter.base.BaseQuickAdapter<?, ?> a = page.getOptionAdapter();
        for (int o : options) a.getOnItemClickListener().onItemClick(a, page.requireView(), o);
        page.requireView().findViewById(R.id.tv_submit).performClick();
        await(null);
    }

    @Test
    public void answerCardListsTheChaptersQuestions() throws Exception {
        List<QuestionBean> questions = cardQuestions(card("c11", "default"));
        assertEquals(3, questions.size());
        assertEquals("q1", questions.get(0).getQuestion_id());
        assertEquals("恒牙中牙根数目最多的是", questions.get(0).getTitle());
    }

    @Test
    public void rightAndWrongChoicesAreStoredAndTheWrongOneLandsInTheWrongBook() throws Exception {
        Activity card = card("c11", "default");
        TiKuDetailFragment detail = open(card, 0);
        TiKuDetailChoiceMaterialFragment first = page(detail, TiKuDetailChoiceMaterialFragment.class, 0);
        answer(first, 3);                                    // D, right
        assertEquals("1", first.getBean().getIs_right());
        assertEquals(View.VISIBLE, first.requireView().findViewById(R.id.explain_layout).getVisibility()); // the analysis
        assertTrue(((TextView) first.requireView().findViewById(R.id.tv_explain)).getText().toString().contains("上颌第一磨牙通常有三个牙根。"));
        TiKuDetailChoiceMaterialFragment third = page(detail, TiKuDetailChoiceMaterialFragment.class, 2);
        answer(third, 0);                                    // A, the answer is B
        assertEquals("0", third.getBean().getIs_right());
        detail.requireView().findViewById(R.id.rl_question_back).performClick();
        await(() -> detail.requireActivity().isFinishing());
        List<QuestionBean> again = cardQuestions(card("c11", "default"));
        assertEquals("D", again.get(0).getUser_answer());
        assertEquals("A", again.get(2).getUser_answer());
        List<QuestionBean> wrong = cardQuestions(card("c11", "wrong"));
        assertEquals(1, wrong.size());
        assertEquals("q3", wrong.get(0).getQuestion_id());
    }

    @Test
    public void fillInQuestionIsSelfMarkedAndStored() throws Exception {
        Activity card = card("c12", "default");
        TiKuDetailFragment detail = open(card, 0);
        TiKuDetailFillBlanksMaterialFragment blank = page(detail, TiKuDetailFillBlanksMaterialFragment.class, 0);
        blank.requireView().findViewById(R.id.tv_other_submit).performClick();   // shows the answer
        await(null);
        BaseQuickAdapter<?, ?> marks = blank.getMOptionAdapter();
        marks.getOnItemClickListener().onItemClick(marks, blank.requireView(), 0);  // "我答对了"
        await(null);
        assertEquals("1", blank.getBean().getIs_right());
        assertEquals(View.VISIBLE, blank.requireView().findViewById(R.id.explain_layout).getVisibility());
        detail.requireView().findViewById(R.id.rl_question_back).performClick();
        await(() -> detail.requireActivity().isFinishing());
        assertEquals("1", cardQuestions(card("c12", "default")).get(0).getUser_answer());
    }

    @Test
    public void multipleChoiceNeedsTwoOptionsAndIsRightOnlyWithAllRightOnes() throws Exception {
        Activity card = card("c11", "default");
        TiKuDetailChoiceMaterialFragment second = page(open(card, 1), TiKuDetailChoiceMaterialFragment.class, 1);
        answer(second, 0);                                   // A alone is not taken
        assertTrue(second.getBean().getUser_answer() == null || second.getBean().getUser_answer().isEmpty());
        answer(second, 1, 2);                                // A,B,C
        assertEquals("A,B,C", second.getBean().getUser_answer());
        assertEquals("1", second.getBean().getIs_right());
    }

    @Test
    public void paperInExamModeIsSubmittedAndReviewed() throws Exception {
        // a paper (tab type 100) in exam mode: answers are kept until the paper is handed in
        Activity card = card("c11", "default");
        TiKuDetailFragment detail = open(card, 0, "tab_type", "100", "exam_type", "exam", "sheet_type", "1");
        answer(page(detail, TiKuDetailChoiceMaterialFragment.class, 0), 3);
        assertEquals("D", detail.getViewModel().getExamAnswerList().get("q1").getUser_answer());
        detail.commitPaper();
        await(() -> detail.requireActivity().isFinishing());
        assertEquals("100", started(ExamReviewActivity.class).getStringExtra("tab_type"));
    }
}
