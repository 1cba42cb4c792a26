package com.lorlezo.module_tiku_online;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.QuestionConstants;
import com.lorlezo.lib_model.bean.linetiku.ItemBookBean;
import com.lorlezo.lib_model.bean.linetiku.OnLineSchoolData;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean;
import com.lorlezo.lib_model.bean.online.OnLineChapterBean;
import com.lorlezo.lib_model.bean.tiku.SheetInfoNewBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku_online.activity.MockaoGroupActivity;
import com.lorlezo.module_tiku_online.activity.SelectSchoolActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineYearIntroActivity;
import com.lorlezo.module_tiku_online.bean.MockaoGroupBean;
import com.lorlezo.module_tiku_online.contract.BookListContract;
import com.lorlezo.module_tiku_online.contract.HomeSearchContract;
import com.lorlezo.module_tiku_online.contract.MMTTypeOneContract;
import com.lorlezo.module_tiku_online.contract.SubjectContract;
import com.lorlezo.module_tiku_online.fragment.sheet.MockaoGroupFragment;
import com.lorlezo.module_tiku_online.presenter.BookListPresenter;
import com.lorlezo.module_tiku_online.presenter.HomeSearchPresenter;
import com.lorlezo.module_tiku_online.presenter.MMTTypeOnePresenter;
import com.lorlezo.module_tiku_online.presenter.SubjectPresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import start.Launcher;

import static com.lorlezo.module_tiku_online.RandomPracticeTest.await;
import static com.lorlezo.module_tiku_online.RandomPracticeTest.loginWithTab;
import static com.lorlezo.module_tiku_online.RandomPracticeTest.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs of module_tiku_online: (14) a past paper's introduction, (15) a mock-exam group, (17) the man-machine papers,
 * (19) searching questions, (20) collected and (21) wrong questions by chapter, (23) the book list, (25) the target school. */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {
    static final String APP = "westernmd_1011", TYPE = "zhuanshuo";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A view stand-in for a presenter: records each call's arguments; getKeyWords answers text, getIntent args. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object[]> calls, String text, Bundle args) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.put(m.getName(), a);
            return m.getName().equals("getKeyWords") ? text : m.getName().equals("getIntent") ? args : null;
        });
    }

    static Object[] call(Map<String, Object[]> calls, String name) throws InterruptedException {
        await(() -> calls.containsKey(name));
        return calls.remove(name);
    }

    static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void pastPaperIntroductionShowsItsSize() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiKuOnlineYearIntroActivity.class)
                .putExtra("chapter_id", "c12").putExtra("chapter_parent_id", "c1").putExtra("tab_key", "year");
        Activity activity = Robolectric.buildActivity(TiKuOnlineYearIntroActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_paper_title);
        await(() -> title.getText().length() > 0);
        assertEquals("颌面部解剖", title.getText().toString());
        assertEquals("2 题", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
    }

    @Test
    public void mockExamGroupListsPapersUnderCategoriesAndFiltersTheLockedOnes() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MockaoGroupActivity.class).putExtra("category_id", "g1");
        MockaoGroupActivity activity = Robolectric.buildActivity(MockaoGroupActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_mockao_group);
        await(() -> data(list).size() > 0);
        assertEquals(7, data(list).size()); // 基础模考 + 2 papers, 冲刺模考 + 1 paper, 通关教材 + 1 textbook
        assertEquals("基础模考", ((MockaoGroupBean) data(list).get(0)).getTitle());
        ((MockaoGroupFragment) activity.getSupportFragmentManager().getFragments().get(0)).getMPresenter().getSelectData(2);
        assertEquals(4, data(list).size()); // the locked ones: 基础模考卷二 under its header; the other headers stay
        assertEquals("k2", ((MockaoGroupBean) data(list).get(1)).getT().getSheet_id());
    }

    @Test
    public void manMachinePaperHandsItsQuestionsToTheQuestionScreen() throws Exception {
        loginWithTab("13800006666", TYPE);
        Map<String, Object[]> calls = new HashMap<>();
        MMTTypeOnePresenter presenter = new MMTTypeOnePresenter();
        presenter.takeView(view(MMTTypeOneContract.View.class, calls, "", null));
        presenter.getPapersList("0", APP, TYPE);
        @SuppressWarnings("unchecked")
        List<SheetInfoNewBean> papers = (List<SheetInfoNewBean>) call(calls, "showPapersList")[0];
        assertEquals(2, papers.size());
        assertEquals("0", papers.get(1).is_unlock()); // locked until bought
        QuestionConstants.setQuestionList(new java.util.ArrayList<>());
        presenter.getPapersInfo(papers.get(0), APP, TYPE);
        await(() -> !QuestionConstants.getQuestionList().isEmpty());
        assertEquals(3, QuestionConstants.getQuestionList().size());
    }

    @Test
    public void searchFindsQuestionsByTitleAndRefusesAnEmptyKeyword() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        HomeSearchPresenter empty = new HomeSearchPresenter();
        empty.takeView(view(HomeSearchContract.View.class, calls, "  ", null));
        empty.searchData();
        assertEquals("请输入内容进行搜索", toast());
        assertFalse(calls.containsKey("showWaitDialog"));
        HomeSearchPresenter presenter = new HomeSearchPresenter();
        presenter.takeView(view(HomeSearchContract.View.class, calls, "牙", null));
        presenter.refreshData();
        assertEquals(3, ((List<?>) call(calls, "showSearchResult")[0]).size()); // open chapters' questions with 牙
    }

    /** The user's chapters of one kind ("collect", "wrong") as the bank's first tab lists them. */
    static List<OnLineChapterBean> chapters(String kind) throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        Bundle args = new Bundle();
        args.putString("wrong_type", kind);
        args.putString("tab_key", "chapter");
        args.putString("app_id", APP);
        args.putString("app_type", TYPE);
        SubjectPresenter presenter = new SubjectPresenter();
        presenter.takeView(view(SubjectContract.View.class, calls, "", args));
        presenter.getData();
        @SuppressWarnings("unchecked")
        List<OnLineChapterBean> list = (List<OnLineChapterBean>) call(calls, "showChapterList")[0];
        return list;
    }

    @Test
    public void collectedAndWrongQuestionsListTheirChapters() throws Exception {
        loginWithTab("13800007777", TYPE);
        AllModelSingleton.INSTANCE.getIiKuLineModel().addQuestionCollect(APP, TYPE, "0", "q4", "chapter", "").blockingFirst();
        AllModelSingleton.INSTANCE.getIiKuLineModel().addUserWrong(APP, TYPE, "0", "c11", "c1", "chapter", "[{\"question_id\":\"q3\"}]", null).blockingFirst();
        List<OnLineChapterBean> coll = chapters("collect"), wrong = chapters("wrong");
        assertEquals(1, coll.size());
        assertEquals("c12", coll.get(0).getList().get(0).getChapter_id());
        assertEquals("c11", wrong.get(0).getList().get(0).getChapter_id());
        assertEquals("1", wrong.get(0).getCount());
    }

    @Test
    public void bookListShowsTheBanksBooks() throws Exception {
        Map<String, Object[]> calls = new HashMap<>();
        BookListPresenter presenter = new BookListPresenter();
        presenter.takeView(view(BookListContract.View.class, calls, "", null));
        presenter.getBookList(APP, TYPE, false);
        @SuppressWarnings("unchecked")
        List<ItemBookBean> books = (List<ItemBookBean>) call(calls, "showBookList")[0];
        assertEquals(asList("口腔执业医师通关教材", "口腔执业医师历年真题精解"), asList(books.get(0).getTitle(), books.get(1).getTitle()));
    }

    @Test
    public void targetSchoolByKeywordGoesBackToTheCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(SelectSchoolActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item_0).performClick(); // 本科
        RecyclerView groups = activity.findViewById(R.id.recycle_parent), schools = activity.findViewById(R.id.recycle_child);
        await(() -> data(groups).size() > 0);
        assertEquals(asList("四川", "北京"), data(groups));
        assertEquals("四川大学", ((OnLineSchoolData) data(schools).get(0)).getSchool_title());
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("没有这所");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_layout).getVisibility());
        search.setText("首都");
        assertEquals(asList("北京"), data(groups));
        schools.measure(0, 0);
        schools.layout(0, 0, 1000, 1000);
        schools.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(200, shadowOf(activity).getResultCode());
        assertEquals("s4", shadowOf(activity).getResultIntent().getStringExtra("school_id"));
    }
}
