package com.lorlezo.module_tiku_online;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlezo.module_tiku_online.activity.ExamReviewActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineAnswerCardActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineYearIntroActivity;
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import start.Launcher;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the app's start: a chapter's answer card (a locked chapter opened for its user by a share to
 * WeChat), answering its questions, a past paper handed in and its report, a past paper left and gone on with. */
@RunWith(RobolectricTestRunner.class)
public class QuestionEngineTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // the bank chooser's checks drawn as the phone draws them
    public void chapterCardNumbersItsQuestionsAndALockedChapterOpensAfterAShareForItsUser() throws Exception {
        Launcher l = newUser();
        l.tap(R.id.btn_to_selection_tk).tapText("口腔医师资格");      // the bank chooser: the user's bank checked, the next not
        assertNotEquals(l.screen(), drawnAt(l, l.near(BANK, R.id.iv_choose_right)), drawnAt(l, l.near("口腔执业助理医师", R.id.iv_choose_right)));
        l.tap(R.id.rl_back);
        l.tapText("口腔组织病理学");                          // locked: unlocked by sharing
        assertTrue(l.screen(), l.shows("分享可免费解锁") && l.shows("微信好友") && l.shows("朋友圈"));
        l.tap(R.id.tv_cancel);                                  // 取消: no share, still locked
        Thread.sleep(600);
        l.tapText("口腔组织病理学");
        assertTrue(l.screen(), l.shows("分享可免费解锁") && !l.shows("牙体组织"));
        l.tapText("微信好友");                                   // the share goes to WeChat: the app is left
        assertNotNull(l.screen(), l.away);
        l.returnToApp(Duration.ofSeconds(3));                   // back from WeChat: the chapter is open
        Thread.sleep(600);
        openChapter(l, "口腔组织病理学", "牙体组织");
        assertEquals(l.screen(), TiKuOnlineAnswerCardActivity.class, l.top().getClass());
        l.tapText("我知道了").tap(R.id.rl_back);                 // the card's guide, then back
        Thread.sleep(600);
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        assertEquals(TiKuOnlineAnswerCardActivity.class, l.top().getClass());
        assertEquals(asList("1", "2", "3"), texts(l, R.id.tv_num));
        l.tap(R.id.rl_back);
        l.tapText("我").tapText("设置").tap(R.id.setting_logout_btn).tap(android.R.id.button1);
        l.newUser(phone(), BANK).back();                        // another user on the phone: still locked for them
        l.tapText("题库").tapText("口腔组织病理学");
        assertTrue(l.screen(), l.shows("分享可免费解锁") && !l.shows("牙体组织"));
    }

    @Test
    public void answeredQuestionsShowTheirAnalysisAndCountOnTheChapter() throws Exception {
        Launcher l = newUser();
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        l.tapText("我知道了");                                    // the card's guide
        l.tapText("1");
        l.tapText("左右滑动切换题目");                              // the first run's guide, then its page over 设置
        assertTrue(l.screen(), l.shows("点击这里设置字号和夜间模式"));
        l.tap(R.id.tv_setting);                                  // through its clear hole: the guide ends, 设置 opens
        assertFalse(l.screen(), l.shows("点击这里设置字号和夜间模式"));
        l.back();
        assertEquals("1" + " /3", text(l, R.id.tv_progress_current) + text(l, R.id.tv_progress_max));
        l.tapText("D. 上颌第一磨牙");
        l.tapText("提交答案");
        assertTrue(l.screen(), text(l, R.id.tv_count).startsWith("本人作答1次，对1次"));
        assertTrue(l.screen(), l.shows("+标签"));                  // the chapter question's tags
        // a multiple choice takes two options or more
        swipeTo(l, 1);
        l.tapText("A. 牙釉质");
        l.tapText("提交答案");
        assertEquals("多选题至少选择两个答案", toast());
        l.tapText("B. 牙本质");
        l.tapText("C. 牙骨质");
        l.tapText("提交答案");
        assertTrue(l.screen(), texts(l, R.id.tv_count).get(1).startsWith("本人作答1次，对1次，正确率100.00%"));
        swipeTo(l, 2);
        l.tapText("A. 18");                                        // the answer is B
        l.tapText("提交答案");
        l.tap(R.id.rl_question_back);                            // the card marks right and wrong
        assertEquals(asList("right", "right", "wrong"), marks(l));
        l.tap(R.id.rl_back);
        l.swipe(R.id.tiKuRefreshLayout, 0, 200);                 // pulled down
        assertTrue(l.screen(), l.shows("3/5"));                  // the chapter counts the answered
    }

    @Test
    public void pastPaperHandedInOpensItsReport() throws Exception {
        Launcher l = newUser();
        l.tapText("历年真题");                                   // past papers by year
        assertTrue(l.screen(), l.shows("2022年"));
        openChapter(l, "2023年", "2023年真题（第一单元）");
        assertEquals(TiKuOnlineYearIntroActivity.class, l.top().getClass());
        assertEquals("3 题", text(l, R.id.tv_num));
        assertFalse(l.screen(), l.shows(R.id.tv_back) || l.shows(R.id.tv_review));   // its own 返回 only; no report yet
        l.tap(R.id.btn_exam);
        leaveGuide(l);
        l.tapText("D. 上颌第一磨牙");                           // in exam mode the answer is kept till hand-in
        l.tap(R.id.commit_paper);
        assertEquals("还有2道题未作答，确定交卷吗？", text(l, R.id.dialog_content));
        l.tapText("取消");                                        // the paper stays open
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        assertFalse(l.screen(), l.shows(R.id.dialog_content));
        Thread.sleep(600);
        l.tap(R.id.rl_question_back);                           // the back dialog: 交卷 (left) / 离开
        assertEquals("交卷", text(l, R.id.dialog_delete_address_cancel));
        l.tap(R.id.dialog_delete_address_cancel);
        assertEquals(ExamReviewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("得分1.0") && l.shows("对1") && l.shows("错2"));
        l.tap(R.id.rl_back);
        assertEquals(TiKuOnlineYearIntroActivity.class, l.top().getClass());
        assertEquals("上次得分1.0分", text(l, R.id.tv_score_last));
        l.tap(R.id.btn_exam);                                    // a new try, left: its progress is kept
        l.tapText("D. 上颌第一磨牙");
        swipeTo(l, 2);
        l.tapText("B. 20");                                       // the last question answered offers the hand-in
        l.tapText("取消");
        Thread.sleep(600);
        l.tap(R.id.rl_question_back);
        l.tapText("离开");
        assertEquals(TiKuOnlineYearIntroActivity.class, l.top().getClass());
        l.tap(R.id.btn_exam);                                    // and offered again
        assertEquals("上次做到第3题，继续作答吗？", text(l, R.id.dialog_content));
        l.tapText("继续答题");
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        assertEquals("3" + " /3", text(l, R.id.tv_progress_current) + text(l, R.id.tv_progress_max));
        l.tap(R.id.commit_paper);                                // with the two right answers of that try, not the one of the hand-in
        l.tap(R.id.dialog_delete_address_confrim);
        assertEquals(ExamReviewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("得分2.0") && l.shows("对2") && l.shows("错1"));
    }

    @Test
    public void pastPaperClearedAndRedoneStartsBlank() throws Exception {
        Launcher l = newUser();
        l.tapText("历年真题");
        openChapter(l, "2023年", "2023年真题（第一单元）");
        l.tap(R.id.btn_exam);
        leaveGuide(l);
        l.tapText("D. 上颌第一磨牙");
        Thread.sleep(600);
        l.tap(R.id.rl_question_back);
        l.tapText("离开");                                        // left with one answer kept
        l.tap(R.id.btn_exam);
        assertEquals("上次做到第1题，继续作答吗？", text(l, R.id.dialog_content));
        l.tapText("清空重做");                                    // a new start: none answered
        l.tap(R.id.commit_paper);
        assertEquals("还有3道题未作答，确定交卷吗？", text(l, R.id.dialog_content));
    }

    // What the bank's tests do as a user, and what they read.
    static final String BANK = "口腔执业医师";

    /** A new user from the app's start, resting on the bank home. */
    static Launcher newUser() {
        return Launcher.signIn(phone(), BANK);
    }

    /** A phone no user has yet. */
    static String phone() {
        return "137" + (10000000 + (int) (Math.random() * 89999999));
    }

    /** The colour drawn at the middle of this view on the screen as the phone shows it (in the NATIVE graphics mode). */
    public static int drawnAt(Launcher l, View view) throws IOException {
        File dir = new File(l.top().getCacheDir(), "screen");
        l.save(dir);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return BitmapFactory.decodeFile(new File(dir, "screen.png").getPath()).getPixel(at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
    }

    /** Opens a chapter's child from a chapter list: the chapter row, then (at a user's pace: the list drops a
     * second tap within 500 ms) the child row. */
    static void openChapter(Launcher l, String chapter, String child) throws InterruptedException {
        l.tapText(chapter);
        Thread.sleep(600);
        l.tapText(child);
    }

    /** Leaves the first question screen's guide as a user does: a tap on its first page, one on 设置 (the second's
     * highlighted view), then back from 设置's menu. */
    public static void leaveGuide(Launcher l) {
        l.tapText("左右滑动切换题目");
        l.tap(R.id.tv_setting);
        l.back();
    }

    /** Swipes the question pager on to page i, a question a swipe, as its progress shows. */
    public static void swipeTo(Launcher l, int i) {
        for (int at = Integer.parseInt(text(l, R.id.tv_progress_current)) - 1; at < i; at++) l.swipe(R.id.viewPager, -300, 0);
        assertEquals(l.screen(), String.valueOf(i + 1), text(l, R.id.tv_progress_current));
    }

    /** The texts of the shown views with this id on the top screen, in order. */
    static List<String> texts(Launcher l, int id) {
        List<String> out = new ArrayList<>();
        collect(l.top().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View v, int id, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** The answer card's circles in order: "right" (green), "wrong" (red) or "none". */
    static List<String> marks(Launcher l) {
        List<String> out = new ArrayList<>();
        List<View> circles = new ArrayList<>();
        views(l.top().getWindow().getDecorView(), R.id.tv_num, circles);
        for (View v : circles) {
            Drawable.ConstantState bg = v.getBackground() == null ? null : v.getBackground().getConstantState();
            out.add(bg == ContextCompat.getDrawable(v.getContext(), R.drawable.circle_bg_green).getConstantState() ? "right"
                    : bg == ContextCompat.getDrawable(v.getContext(), R.drawable.circle_bg_red).getConstantState() ? "wrong" : "none");
        }
        return out;
    }

    private static void views(View v, int id, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, out);
    }

    static String text(Launcher l, int id) {
        return ((TextView) l.find(id)).getText().toString();
    }

    /** The latest toast's text (utilcode's ToastUtils shows it in a view of its own). */
    public static String toast() {
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v != null && v.findViewById(android.R.id.message) instanceof TextView
                ? ((TextView) v.findViewById(android.R.id.message)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
