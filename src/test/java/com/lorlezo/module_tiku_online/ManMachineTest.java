package com.lorlezo.module_tiku_online;

import com.lorlezo.module_tiku_online.activity.MMTOneCardActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneQuestionActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneResultNextActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** Job 17 from the app's start: a man-machine paper entered, answered, its card numbered, handed in and scored. */
@RunWith(RobolectricTestRunner.class)
public class ManMachineTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void paperIsAnsweredHandedInAndScored() throws Exception {
        Launcher l = newUser();
        l.tapText("人机对话");
        l.tapText("进入考场");                                    // 人机对话（一）
        l.tap(R.id.xll_start_exam);
        l.tap(R.id.tv_sure);                                       // the first paper, open
        assertEquals(MMTOneQuestionActivity.class, l.top().getClass());
        assertEquals("总题数：3题", text(l, R.id.tv_total_count));
        assertEquals("第1题", text(l, R.id.tv_position));
        l.tapText("D.上颌第一磨牙");                                // right: 2 points
        l.tap(R.id.xll_go_card);
        assertEquals(MMTOneCardActivity.class, l.top().getClass());
        assertEquals(asList("1", "2", "3"), texts(l, R.id.tv_card_number));
        l.tapText("1");                                            // back to the question screen
        l.tap(R.id.xll_commit);
        l.tap(R.id.tv_right);
        assertEquals(MMTOneResultNextActivity.class, l.top().getClass());
        assertEquals("成考场绩：2分", text(l, R.id.tv_score));
    }
}
