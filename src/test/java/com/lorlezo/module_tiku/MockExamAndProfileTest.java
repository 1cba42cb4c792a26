package com.lorlezo.module_tiku;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.lorlezo.module_tiku.activity.FindExamIntroduceActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import java.util.function.BooleanSupplier;
import start.Launcher;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 27 and 31: a mock exam's introduction (rules, questions, points, time; its rank only once it has ended),
 * a practice sheet's (rank open once started), a link without its sheet type (completing the profile: module_my.ProfileTest). */
@RunWith(RobolectricTestRunner.class)
public class MockExamAndProfileTest {

    @BeforeClass
    public static void backend() throws Exception { Launcher.startBackend(); }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    private static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static FindExamIntroduceActivity intro(String sheet, String type) throws InterruptedException {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindExamIntroduceActivity.class).putExtra("sheet_id", sheet)
                .putExtra("sheet_type", type).putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        FindExamIntroduceActivity a = Robolectric.buildActivity(FindExamIntroduceActivity.class, i).setup().get();
        await(() -> a.isFinishing() || text(a, R.id.exam_title_tv).length() > 0);
        return a;
    }

    @Test
    public void mockExamShowsItsRulesAndKeepsTheRankUntilItEnds() throws Exception {
        FindExamIntroduceActivity a = intro("s4", "1");
        assertEquals("口腔执业医师全真模考", text(a, R.id.exam_title_tv));
        assertEquals("模拟考试", text(a, R.id.find_exam_introduce_exam_type));
        assertEquals("共3道题\n每题1分", text(a, R.id.find_exam_introduce_content));
        assertEquals("3题", text(a, R.id.find_exam_introduce_question_num));
        assertEquals("3分", text(a, R.id.find_exam_introduce_exam_mark));
        assertEquals("02:00:00", text(a, R.id.find_exam_introduce_exam_time));
        // an exam still open (its end a day ahead) keeps its rank hidden; nobody has sat it yet here
        assertEquals(View.GONE, a.findViewById(R.id.find_exam_introduce_rank).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.look_back_layout).getVisibility());
    }

    @Test
    public void practiceShowsItsRankOnceStartedAndALinkWithoutTypeCloses() throws Exception {
        FindExamIntroduceActivity practice = intro("s1", "1");
        assertEquals("专项练习", text(practice, R.id.find_exam_introduce_exam_type));
        assertEquals(View.VISIBLE, practice.findViewById(R.id.find_exam_introduce_rank).getVisibility());
        assertTrue(intro("s4", null).isFinishing());
        android.widget.Toast t = ShadowToast.getLatestToast();         // ToastUtils shows it in the toast's own view
        assertEquals("跳转链接错误", ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString());
    }
}
