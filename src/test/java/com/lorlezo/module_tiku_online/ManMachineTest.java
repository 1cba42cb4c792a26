package com.lorlezo.module_tiku_online;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneCardActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneQuestionActivity;
import com.lorlezo.module_tiku_online.activity.MMTOneResultNextActivity;
import com.lorlezo.module_tiku_online.activity.MMTTwoQuestionActivity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start: a man-machine paper entered, answered, moved through, its card numbered, kept on 返回,
 * handed in and scored; the paper wheel shows each name whole, the chosen on its band; a locked paper leads to the goods that unlocks it and opens for its holder; type two titles each question with its type. */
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
        assertEquals("考试已开始计时，请在规定时间内完成作答", text(l, R.id.dialog_content));
        l.tapText("开始答题");
        l.tap(R.id.xll_next);                                      // unanswered: asks first, 取消 stays
        assertEquals("本题尚未作答，确定离开本题吗？", text(l, R.id.dialog_content));
        l.tapText("取消");
        assertEquals("第1题", text(l, R.id.tv_position));
        l.tapText("D.上颌第一磨牙");                                // right: 2 points
        l.tap(R.id.xll_next);
        assertEquals("第2题", text(l, R.id.tv_position));
        l.tap(R.id.xll_previous);
        assertEquals("第1题", text(l, R.id.tv_position));
        l.tap(R.id.rl_back);                                       // 返回 asks; 继续答题 keeps the paper and its answer
        assertEquals("考试尚未交卷，确定离开吗？", text(l, R.id.dialog_content));
        l.tapText("继续答题");
        assertEquals(MMTOneQuestionActivity.class, l.top().getClass());
        l.tap(R.id.xll_go_card);
        assertEquals(MMTOneCardActivity.class, l.top().getClass());
        assertEquals(asList("1", "2", "3"), texts(l, R.id.tv_card_number));
        l.tapText("1");                                            // back to the question screen
        l.tap(R.id.xll_commit);
        assertEquals("第2，3题尚未作答，确定交卷吗？", text(l, R.id.dialog_content));
        l.tapText("交卷");
        assertEquals(MMTOneResultNextActivity.class, l.top().getClass());
        assertEquals("成考场绩：2分", text(l, R.id.tv_score));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // the wheel drawn as the phone draws it
    public void lockedPaperOpensItsGoodsAndTypeTwoShowsEachQuestionsType() throws Exception {
        Launcher l = newUser();
        l.tapText("人机对话");
        l.tapText("进入考场");                                    // 人机对话（一）
        l.tap(R.id.xll_start_exam);
        TextView name = (TextView) l.findText("[未购] 人机对话模拟卷二");
        View locked = (View) name.getParent();
        assertTrue(l.screen(), name.getHeight() >= name.getLayout().getHeight());   // each paper's name drawn whole in its row
        File dir = new File(l.top().getCacheDir(), "screen");
        l.save(dir);
        View chosen = (View) l.findText("[已购] 人机对话模拟卷一").getParent();
        int[] at = new int[2];
        chosen.getLocationOnScreen(at);
        assertEquals(0xffeaeaea, BitmapFactory.decodeFile(new File(dir, "screen.png").getPath()).getPixel(at[0] + 1, at[1] + 1));   // the chosen one on the wheel's band
        l.swipe(R.id.wl_papers, 0, -locked.getHeight() / locked.getResources().getDisplayMetrics().density);   // the wheel turned to the locked paper
        l.tap(R.id.tv_sure);
        assertEquals(l.screen(), ShopDetailActivity.class, l.top().getClass());   // the goods that unlocks it
        assertTrue(l.screen(), l.shows("口腔执医人机对话模拟卷"));
        l.back().back();
        l.tapIn("人机对话（二）", R.id.rb_right);                   // 进入考场
        l.tap(R.id.rb_start_exam);
        l.tap(R.id.tv_sure);                                       // the first paper, open
        assertEquals(MMTTwoQuestionActivity.class, l.top().getClass());
        assertEquals("【单选题】恒牙中牙根数目最多的是", text(l, R.id.tv_question_title));
    }

    @Test
    public void lockedPaperOpensForAHolderOfItsGoods() {
        Launcher l = newUser();
        Launcher.backend.store.redeemCodes.put("RJDH5101", "505");
        l.tapText("我").tapText("兑换中心").type(R.id.et_convert, "RJDH5101").tap(R.id.rb_convert);
        l.back().back();                                           // the notice, the exchange centre
        l.tapText("题库").tapText("人机对话").tapText("进入考场");
        l.tap(R.id.xll_start_exam);
        View paper = (View) l.findText("[已购] 人机对话模拟卷二").getParent();
        l.swipe(R.id.wl_papers, 0, -paper.getHeight() / paper.getResources().getDisplayMetrics().density);
        l.tap(R.id.tv_sure);
        assertEquals(l.screen(), MMTOneQuestionActivity.class, l.top().getClass());
    }
}
