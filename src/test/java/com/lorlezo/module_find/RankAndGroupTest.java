package com.lorlezo.module_find;

import android.widget.TextView;

import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.module_find.activity.RankActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;
import com.lorlezo.module_tiku_online.activity.ExamReviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rankings from the app's start: two users on the same phone hand in a practice paper (基础模考卷一), and
 * its 排行榜 ranks the one with more right answers above the other, who sees its own place below. (A group buy's
 * details open only once a group order is paid, which no pay way here does.) */
@RunWith(RobolectricTestRunner.class)
public class RankAndGroupTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** From the bank home: 题单 → 基础模考卷一, started, this option picked for its first question and handed in. */
    private static void handIn(Launcher l, String option, boolean firstRun) {
        l.tapText("题单");
        l.tap(l.row(l.near("模拟考试", R.id.recycler_view), 1));
        l.tapText("开始考试（时长120分钟）");
        if (firstRun) QuestionEngineTest.leaveGuide(l);
        l.tapText(option).tap(R.id.commit_paper).tap(R.id.dialog_delete_address_confrim);
        assertEquals(l.screen(), ExamReviewActivity.class, l.top().getClass());
    }

    /** The text of the view with this id in the row that shows the user's name. */
    private static String inRow(Launcher l, String name, int id) {
        return ((TextView) l.near(name, id)).getText().toString();
    }

    @Test
    public void handedInUsersAreRankedByTheirRightAnswers() {
        Launcher l = Launcher.signIn("13800034011", "口腔执业医师");
        handIn(l, "D. 上颌第一磨牙", true);                                 // right
        l.back().back();                                                  // the report, the intro
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        l.tapText("我").tapText("设置").tap(R.id.setting_logout_btn).tap(android.R.id.button1);
        assertEquals(l.screen(), LoginActivity.class, l.top().getClass());

        l.newUser("13800034012", "口腔执业医师").back();                  // from 设置, where the login screen was opened
        l.tapText("题库");
        handIn(l, "A. 上颌中切牙", false);                                     // wrong
        l.tap(R.id.rb_rank);
        assertEquals(l.screen(), RankActivity.class, l.top().getClass());
        String ranked = ((TextView) l.find(R.id.tv_top_tips)).getText().toString();
        assertEquals("1", inRow(l, "用户4011", R.id.adapter_rank_user_mark));
        assertTrue(l.screen(), Integer.parseInt(inRow(l, "用户4011", R.id.adapter_rank_user_position)) < Integer.parseInt(ranked));
        assertEquals("0", inRow(l, "我", R.id.adapter_rank_user_mark));                     // the user's own row
        assertEquals(ranked + "/" + ranked, inRow(l, "我", R.id.adapter_rank_user_position));
    }
}
