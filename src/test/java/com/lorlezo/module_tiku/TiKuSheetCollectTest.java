package com.lorlezo.module_tiku;

import com.lorlezo.module_tiku.activity.TiKuSheetCollectActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A sheet's 收藏 entry, from the app's start, lists only the questions the user collected on it (or the chapters
 * holding those). */
@RunWith(RobolectricTestRunner.class)
public class TiKuSheetCollectTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A new user on the index-th sheet of 专项练习 in the bank's 题单. */
    static Launcher sheet(String phone, int index) {
        Launcher l = Launcher.signIn(phone, "口腔执业医师").tapText("题单");
        l.tap(l.row(l.near("专项练习", R.id.recycler_view), index));
        return l;
    }

    /** On a question screen: 收藏 on the question at page, swiped to. */
    static void collect(Launcher l, int page) {
        QuestionEngineTest.swipeTo(l, page);
        l.tap(R.id.ll_s_c);
    }

    @Test
    public void flatSheetListsTheCollectedQuestions() {
        Launcher l = sheet("13800031001", 0);                           // 口腔解剖生理学专项练习, 5 questions
        l.tapText("2");
        QuestionEngineTest.leaveGuide(l);
        collect(l, 1);
        collect(l, 3);
        l.tap(R.id.rl_question_back);
        l.tap(R.id.ll_collect);
        assertEquals(l.screen(), TiKuSheetCollectActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1") && l.shows("2") && !l.shows("3"));
        l.tapText("2");                                                 // the second collected: question 4, a blank to fill
        assertTrue(l.screen(), l.shows("我的收藏") && l.shows("填空题") && l.shows(" /2"));
    }

    @Test
    public void chapterSheetListsOnlyChaptersWithCollectedQuestions() {
        Launcher l = sheet("13800031002", 1);                           // 口腔医学章节题单, by chapters
        l.tapText("颌面部解剖");
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tap(R.id.ll_s_c);
        l.tap(R.id.rl_question_back);
        l.back();
        l.tap(R.id.ll_collect);
        assertTrue(l.screen(), l.shows("颌面部解剖"));
        assertFalse(l.screen(), l.shows("牙体解剖"));
    }
}
