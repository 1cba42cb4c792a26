package com.lorlezo.module_tiku_online;

import com.lorlezo.module_tiku_online.activity.TiKuOnlineRandomAnswerCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start: random practice assembles the questions of the chosen open chapter; the answers
 * given are sent on leaving the question screen and count in the chapter list. */
@RunWith(RobolectricTestRunner.class)
public class RandomPracticeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void assemblesTheQuestionsOfTheChosenChapterAndSendsTheAnswersGiven() throws Exception {
        Launcher l = Launcher.signIn("15300000131", QuestionEngineTest.BANK);
        l.tapText("随机练习");
        l.tap(R.id.tv_enter_random);
        l.tapText("口腔解剖生理学");
        l.tapText("开始组题");
        assertEquals(TiKuOnlineRandomAnswerCardActivity.class, l.top().getClass());
        assertEquals(asList("1", "2", "3", "4", "5"), texts(l, R.id.tv_num));
        assertEquals("当前共5题，对0题，错0题，未做5题，正确率0.0%", text(l, R.id.tv_statistics));
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("D. 上颌第一磨牙");
        l.tapText("提交答案");
        l.tapText("+标签").tapText("易错 ").tapText("提交");                // the user's tag is kept and counted
        l.tapText("+标签");
        assertTrue(l.screen(), l.shows("易错 1") && l.shows("重点 "));
        l.tapText("提交");
        l.tap(R.id.rl_question_back);                                       // leaving sends the answer
        l.tap(R.id.rl_back).tapText("离开").tap(R.id.rl_back);               // the card, then random practice
        l.tapText("章节练习");
        l.swipe(R.id.tiKuRefreshLayout, 0, 200);                            // pulled down
        assertTrue(l.screen(), l.shows("1/5"));                             // kept by the backend
    }
}
