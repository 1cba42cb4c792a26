package com.lorlezo.module_tiku;

import com.lorlezo.module_tiku.activity.DaKaShareActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start: after a question answered today, the bank menu's 每日打卡 card counts it
 * and the share of users it beats. */
@RunWith(RobolectricTestRunner.class)
public class DaKaShareTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void checkInCardCountsTodaysAnswers() {
        Launcher l = Launcher.signIn("13700000321", "口腔执业医师").tapText("题单");
        l.tap(l.row(l.near("专项练习", R.id.recycler_view), 0));
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("D. 上颌第一磨牙").tapText("提交答案");
        l.back();
        l.back();
        l.tapText("题库").tapText("每日打卡");
        assertEquals(DaKaShareActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1道") && l.shows("4%"));            // 1 answer beats 1 * 100 / 21 %
    }
}
