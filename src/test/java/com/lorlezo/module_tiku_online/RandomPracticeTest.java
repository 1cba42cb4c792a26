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

/** Job 13 from the app's start: random practice assembles the questions of the chosen open chapter. */
@RunWith(RobolectricTestRunner.class)
public class RandomPracticeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void assemblesTheQuestionsOfTheChosenChapter() throws Exception {
        Launcher l = QuestionEngineTest.newUser();
        l.tapText("随机练习");
        l.tap(R.id.tv_enter_random);
        l.tapText("口腔解剖生理学");
        l.tapText("开始组题");
        assertEquals(TiKuOnlineRandomAnswerCardActivity.class, l.top().getClass());
        assertEquals(asList("1", "2", "3", "4", "5"), texts(l, R.id.tv_num));
        assertEquals("当前共5题，对0题，错0题，未做5题，正确率0.0%", text(l, R.id.tv_statistics));
    }
}
