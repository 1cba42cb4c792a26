package com.lorlezo.module_tiku_online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import android.os.Looper;

import com.lorlezo.lib_model.bean.linetiku.MachineReviewBean;
import com.lorlezo.lib_model.util.RestartUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku_online.activity.MMTOneCardActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneQuestionActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneResultNextActivity;
import com.lorlezo.module_tiku_online.activity.MMTTypeOneActivity;
import com.lorlezo.module_tiku_online.activity.ReviewPapersActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 17: the man-machine test, from its paper list through the questions and hand-in to the result and the review list. */
@RunWith(RobolectricTestRunner.class)
public class ManMachineTest {
    static final String APP = "westernmd_1011", TYPE = "zhuanshuo";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    static void login(String phone) {
        Store.User user = Launcher.backend.store.userByPhone(phone, true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        RestartUtils.getInstance().setAppStatus(2); // as after the splash screen: no restart
    }

    static List<?> data(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    static Intent nextStarted() throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    /** Clicks the right (go on) button of the latest man-machine notice. */
    static void confirmNotice() throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_right).performClick();
        await(() -> !dialog.isShowing());
    }

    /** Opens the first paper from the paper list and rests on its question screen, past the start notice. */
    static MMTOneQuestionActivity openFirstPaper(long totalSeconds) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MMTTypeOneActivity.class)
                .putExtra("app_id", APP).putExtra("app_type", TYPE).putExtra("title", "人机对话");
        Activity list = Robolectric.buildActivity(MMTTypeOneActivity.class, intent).setup().get();
        ShadowDialog.reset();
        list.findViewById(R.id.xll_start_exam).performClick();
        await(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        Intent question = nextStarted();
        assertEquals(MMTOneQuestionActivity.class.getName(), question.getComponent().getClassName());
        if (totalSeconds > 0) question.putExtra("total_time", totalSeconds);
        MMTOneQuestionActivity activity = Robolectric.buildActivity(MMTOneQuestionActivity.class, question).setup().get();
        confirmNotice();
        return activity;
    }

    @Test
    public void answeredPaperIsHandedInScoredAndListedForReview() throws Exception {
        login("13800007171");
        MMTOneQuestionActivity activity = openFirstPaper(0);
        assertEquals("总题数：3题", ((TextView) activity.findViewById(R.id.tv_total_count)).getText().toString());
        // q1 (single choice, key D): choose D, the fourth option; q2 and q3 stay unanswered
        Fragment page = activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        RecyclerView options = page.requireView().findViewById(R.id.recyclerView);
        await(() -> options.getChildCount() == 4);
        options.getChildAt(3).performClick();
        activity.findViewById(R.id.xll_go_card).performClick();
        Activity card = Robolectric.buildActivity(MMTOneCardActivity.class, nextStarted()).setup().get();
        assertEquals(3, data(card.findViewById(R.id.rv_list)).size()); // the card numbers the paper's questions
        activity.findViewById(R.id.xll_commit).performClick();
        confirmNotice();
        Intent result = nextStarted();
        assertEquals(MMTOneResultNextActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("2.0", result.getStringExtra("exam_score")); // one right question of 2 points
        Activity screen = Robolectric.buildActivity(MMTOneResultNextActivity.class, result).setup().get();
        assertEquals("成考场绩：2分", ((TextView) screen.findViewById(R.id.tv_score)).getText().toString());

        Intent review = new Intent(RuntimeEnvironment.getApplication(), ReviewPapersActivity.class)
                .putExtra("app_id", APP).putExtra("app_type", TYPE).putExtra("tab_type", "8");
        Activity papers = Robolectric.buildActivity(ReviewPapersActivity.class, review).setup().get();
        RecyclerView rv = papers.findViewById(R.id.rv_papers);
        await(() -> rv.getAdapter() != null && !data(rv).isEmpty());
        List<?> handedIn = data(rv);
        assertEquals(1, handedIn.size());
        assertEquals("人机对话模拟卷一", ((MachineReviewBean) handedIn.get(0)).getSheet_title());
    }

    @Test
    public void paperIsHandedInWhenTheTimeRunsOut() throws Exception {
        login("13800007272");
        MMTOneQuestionActivity activity = openFirstPaper(2);
        Intent result = nextStarted();
        assertEquals(MMTOneResultNextActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("0.0", result.getStringExtra("exam_score"));
        assertTrue(activity.isFinishing());
    }
}
