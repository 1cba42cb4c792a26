package com.lorlezo.module_tiku_online;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionNumberBean;
import com.lorlezo.lib_model.bean.linetiku.RandomReviewBean;
import com.lorlezo.lib_model.bean.tiku.QuestionBean;
import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku_online.activity.ExamReviewActivity;
import com.lorlezo.module_tiku_online.activity.QuestionTestCenterActivity;
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity;
import com.lorlezo.module_tiku_online.fragment.test_center.QuestionTestCenterDetailFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.*;
import static org.junit.Assert.*;

/** Jobs 16 and 18: a sheet's report scores the answers the backend keeps (no report without its sheet); the
 * test centre pages through its points, whose tags open the questions they name (locked chapters' left out). */
@RunWith(RobolectricTestRunner.class)
public class ReportAndTestCentreTest {

    private static ExamReviewActivity report(String sheet) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamReviewActivity.class).putExtra("tab_key", "sheet")
                .putExtra("tab_type", "100").putExtra("title", "口腔解剖生理学专项练习").putExtra("sheet_type", "1").putExtra("chapter_id", sheet);
        return Robolectric.buildActivity(ExamReviewActivity.class, i).setup().get();
    }

    /** A text of the report's header (its list rows use the same ids). */
    private static String header(ExamReviewActivity a, int id) {
        ViewGroup root = (ViewGroup) a.findViewById(R.id.rv_list).getParent();
        for (int i = 0; i < root.getChildCount(); i++) if (root.getChildAt(i).getId() == id) return ((TextView) root.getChildAt(i)).getText().toString();
        return null;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void reportScoresTheAnswersOfTheSheet() throws Exception {
        signIn();
        TiKuOnLineHelper.INSTANCE.setCurrentTabAppId(APP);
        TiKuOnLineHelper.INSTANCE.setCurrentTabApptype(TYPE);
        // sheet s1 holds q1-q5: q1 (D) and q3 (B) answered right, q2 (A,B,C) only partly, q4 and q5 not at all
        String answers = "[{\"question_id\":\"q1\",\"user_answer\":\"D\",\"is_right\":\"1\"},"
                + "{\"question_id\":\"q2\",\"user_answer\":\"A,B\",\"is_right\":\"0\"},{\"question_id\":\"q3\",\"user_answer\":\"B\",\"is_right\":\"1\"}]";
        AllModelSingleton.INSTANCE.getIiKuLineModel().addUserAnswer(APP, TYPE, UserUtils.Static.getUserIDByAppId(APP), "sheet", answers, null).blockingFirst();
        ExamReviewActivity a = report("s1");
        RecyclerView list = a.findViewById(R.id.rv_list);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        RandomReviewBean chapter = (RandomReviewBean) ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0);
        assertEquals(5, chapter.getNumber());
        assertEquals(2, chapter.getRight_num());
        // the header counts a question without a score as one point, the chapter row adds nothing for it
        assertEquals("2.00", header(a, R.id.tv_score));
        assertEquals("分", header(a, R.id.tv_score_des));
        assertEquals("得分0.0", ((TextView) list.getChildAt(0).findViewById(R.id.tv_score)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_switch).getVisibility());      // no question-type groups
    }

    @Test
    public void reportWithoutItsSheetIsRefused() throws Exception {
        signIn();
        ExamReviewActivity a = report(null);
        await(null);
        assertEquals("参数错误", toast());
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rv_list)).getAdapter()).getData().isEmpty());
    }

    private static QuestionBean point(String type, String num, String title, String blanks, String... tags) {
        QuestionBean q = new QuestionBean();
        q.setQuestion_id("t" + num);
        q.setType(type);
        q.setS_num(num);
        q.setTitle(title);
        q.setBlanks_answer(blanks);
        q.setDifficulty("3");
        q.setTab_key("chapter");
        List<OnlineQuestionNumberBean> l = new ArrayList<>();
        for (int i = 0; i < tags.length; i++) l.add(new OnlineQuestionNumberBean(String.valueOf(i + 1), tags[i]));
        q.setQuestion_list(l);
        return q;
    }

    private static ViewGroup tags(QuestionTestCenterActivity a, int position) throws InterruptedException {
        await(null);
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments())
                if (c instanceof QuestionTestCenterDetailFragment && c.getArguments().getInt("position") == position) return c.requireView().findViewById(R.id.flowLayout_true);
        throw new AssertionError("no page " + position);
    }

    @Test
    public void testPointsShowTheirTagsWhichOpenTheirQuestions() throws Exception {
        signIn();
        QuestionConstants.setQuestionList(new ArrayList<>(Arrays.asList(point("1", "1", "牙冠由%s和%s构成", "牙釉质||牙本质", "q1", "q3", "q6"),
                point("1", "2", "牙周膜的主要功能", "", ""), point("120", "3", "", ""))));   // the last: all points on one page
        Intent i = new Intent(RuntimeEnvironment.getApplication(), QuestionTestCenterActivity.class).putExtra("title", "考点精讲")
                .putExtra("app_id", APP).putExtra("app_type", TYPE).putExtra("tab_key", "chapter").putExtra("tab_type", "4");
        QuestionTestCenterActivity a = Robolectric.buildActivity(QuestionTestCenterActivity.class, i).setup().get();
        ViewGroup first = tags(a, 0);
        View page = (View) first.getParent();
        assertEquals("考点1", ((TextView) page.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("1/2", ((TextView) page.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(3, first.getChildCount());
        first.getChildAt(1).performClick();                                  // tag 2: q3
        Intent next = started(TiKuQuestionDetailsActivity.class);
        assertEquals("5", next.getStringExtra("tab_type"));
        assertEquals(1, next.getIntExtra("position", -1));
        List<QuestionBean> opened = QuestionConstants.getChildQuestionList();
        assertEquals(2, opened.size());                                     // q6's chapter is locked
        assertEquals("q3", opened.get(1).getQuestion_id());
        tags(a, 1).getChildAt(0).performClick();                            // a tag naming no question
        assertEquals("获取题失败", toast());
    }
}
