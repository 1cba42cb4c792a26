package com.lorlezo.module_tiku;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorlezo.module_find.activity.NewRankActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_fushi.activity.MocKaoRankActivity;
import com.lorlezo.module_tiku.activity.CustomsClearanceTextbooksActivity;
import com.lorlezo.module_tiku.activity.ErrorCorrectionActivity;
import com.lorlezo.module_tiku.activity.FindExamIntroduceActivity;
import com.lorlezo.module_tiku.activity.MokaoEndPageActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetAnswerCardActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetDetailsActivity;
import com.lorlezo.module_tiku.activity.TiKuSheetMoreActivity;
import com.lorlezo.module_tiku.activity.TiKuWebQuestionDetailsActivity;
import com.lorlezo.module_tiku_online.activity.ExamReviewActivity;
import com.lorlezo.module_tiku_online.activity.MockaoGroupActivity;
import com.lorlezo.module_tiku_online.QuestionEngineTest;
import com.lorlezo.module_tiku_online.activity.QuestionTestCenterActivity;
import com.lorlezo.module_tiku_online.activity.TiKuQuestionDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.BackendServer;
import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.drawnAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** From the app's start, through the bank's 题单 tab: the sheets by
 * category and "全部"; a mock exam entered, handed in, its end page, its intro and its rank; a practice
 * paper's report; the test centre; a textbook and a lecture collected; a sheet's answer's statistics and an error report on a sheet's question. */
@RunWith(RobolectricTestRunner.class)
public class SheetsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A new user on the 题单 tab of the bank 口腔执业医师. */
    private static Launcher sheets(String phone) {
        return Launcher.signIn(phone, "口腔执业医师").tapText("题单");
    }

    /** Taps the index-th sheet of the category titled cate. */
    private static void openSheet(Launcher l, String cate, int index) {
        l.tap(l.row(l.near(cate, R.id.recycler_view), index));
    }

    /** Shown on the top screen, or on a page of a pager that the host scrolled to without drawing its scroll. */
    private static boolean has(Launcher l, String... texts) {
        for (String t : texts) if (l.findText(t) == null) return false;
        return true;
    }

    /** Whether the mock-exam intro's 收藏 icon shows it collected (is_coll "1": the gray icon). */
    private static boolean collected(Launcher l) {
        ImageView icon = (ImageView) l.find(R.id.tv_sc);
        return icon.getDrawable().getConstantState() == ContextCompat.getDrawable(icon.getContext(), R.drawable.icon_tiku_find_intro_collect_gray).getConstantState();
    }

    private static String text(Launcher l, int id) {
        return ((TextView) l.find(id)).getText().toString();
    }

    @Test
    public void sheetTabListsTheCategoriesAndAllOpensTheRest() {
        Launcher l = sheets("13700000261");
        assertTrue(l.screen(), has(l, "专项练习", "模拟考试", "考点与教材"));
        l.tapText("全部 (4) >");
        assertEquals(TiKuSheetMoreActivity.class, l.top().getClass());
        assertEquals("模拟考试", text(l, R.id.tiku_sheet_more_title));
        assertEquals(4, ((ViewGroup) l.find(R.id.tiku_sheet_more_list)).getChildCount());
        l.back();
        openSheet(l, "专项练习", 0);
        assertEquals(TiKuSheetDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔解剖生理学专项练习") && l.shows("共5道题") && l.shows("5"));
        // its 共5道题 opens the sheet's description (a sheet with no update time), closed at a tap, and again
        for (int i = 0; i < 2; i++) {
            l.tap(R.id.tv_des);
            assertTrue(l.screen(), l.shows("题单作者："));
            l.tap(R.id.ll_bg);
        }
        // two comments written in its 全部评论 are counted on the sheet once back
        l.tap(R.id.ll_comment_top);
        for (String c : new String[]{"题目很典型", "解析清楚"}) l.tap(R.id.ll_write_comment).type(R.id.dialog_reply_user_write_comment, c).tap(R.id.dialog_reply_user_botton_send);
        l.back();
        assertEquals(l.screen(), "2", text(l, R.id.tv_top_comment));
        // a wrong answer is in the sheet's 错题; its 重做 clears the answer, and with 答对移出错题 on (the
        // question's ⋯ menu) a right answer takes the question out
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("A. 上颌中切牙").tapText("提交答案").tap(R.id.rl_question_back);
        l.tap(R.id.ll_wrong);
        assertEquals("当前共1题，对0题，错1题，未做0题，正确率0.0%", text(l, R.id.tv_statistics));
        l.tapText("重做").tapText("清空重做");
        assertEquals("当前共1题，对0题，错0题，未做1题，正确率0.0%", text(l, R.id.tv_statistics));
        l.tapText("1").tap(R.id.tv_setting).tap(R.id.switch_btn).back();
        l.tapText("D. 上颌第一磨牙").tapText("提交答案").tap(R.id.rl_question_back);
        assertTrue(l.screen(), l.shows("暂无数据") && !l.shows("1"));
        l.back();
        l.back();
        openSheet(l, "专项练习", 1);                                          // a sheet by chapters
        assertTrue(l.screen(), l.shows("共2个章节") && l.shows("颌面部解剖"));
        l.tapText("牙体解剖");
        assertEquals(TiKuSheetAnswerCardActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1") && l.shows("3") && !l.shows("4"));
    }

    @Test
    public void mockExamIsHandedInItsEndPageLeadsBackToItsIntroAndItsRankListsTheUser() {
        Launcher l = sheets("13700000151");
        openSheet(l, "模拟考试", 0);
        assertEquals(FindExamIntroduceActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执业医师全真模考") && l.shows("3题") && l.shows("3分") && l.shows("02:00:00"));
        assertFalse(l.shows("查看排名"));
        l.tapText("开始考试（时长120分钟）").tap(R.id.tv_confirm);     // the exam's notes, then in
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        l.tapText("D. 上颌第一磨牙").tap(R.id.commit_paper);
        assertEquals("还有2道题未作答，确定交卷吗？", text(l, R.id.dialog_content));
        l.tap(R.id.dialog_delete_address_confrim);
        assertEquals(MokaoEndPageActivity.class, l.top().getClass());
        l.tap(R.id.mokao_end_back);
        assertEquals(FindExamIntroduceActivity.class, l.top().getClass());
        // handed in: the exam's rank (ranked by the right answers) lists the user with one point
        l.tapText("查看排名").tap(R.id.find_exam_introduce_rank);
        assertEquals(NewRankActivity.class, l.top().getClass());
        assertEquals("1分", text(l, R.id.tv_my_score)); // the chart's score is the user's right answers
        // the hospital and major chosen for the exams give the chart their rows
        l.tap(R.id.tv_hospital_edit).tap(R.id.ll_school).tapText("四川大学华西口腔医学院");
        l.tap(R.id.ll_hospital).tap(R.id.dialog_select_date_ok).tap(R.id.ll_zhuanye).tap(R.id.dialog_select_date_ok);
        l.tap(R.id.rb_right).tap(R.id.tv_confirm);
        assertEquals(l.screen(), NewRankActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("四川大学华西口腔医院") && l.shows("口腔临床医学") && l.shows(R.id.ll_go_hospital_rank));
        l.tap(R.id.ll_go_all_rank);
        assertEquals(MocKaoRankActivity.class, l.top().getClass());
        View me = ((View) l.findText("我").getParent());
        assertEquals("用户0151", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("1", ((TextView) me.findViewById(R.id.tv_total_score)).getText().toString());
        // another mock exam stays unsat: its intro offers no rank
        l.back().back().back();
        openSheet(l, "模拟考试", 2);
        assertEquals(FindExamIntroduceActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("冲刺模考卷一") && l.shows("开始考试（时长120分钟）"));
        assertFalse(l.screen(), l.shows("查看排名"));
        // the intro's 全部评论: an empty comment refused, one written listed, then counted on the intro
        l.tap(R.id.ll_comment_top).tap(R.id.ll_write_comment).tap(R.id.dialog_reply_user_botton_send);
        assertEquals("缺少评论内容", QuestionEngineTest.toast());
        l.type(R.id.dialog_reply_user_write_comment, "冲刺卷的难度正合适").tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("冲刺卷的难度正合适"));
        l.back().back();
        openSheet(l, "模拟考试", 2);
        assertEquals(l.screen(), "1", text(l, R.id.comment_count));
    }

    @Test
    public void mockExamGroupOpensFromItsBookWithItsPapers() {    // the group screen, once its code is redeemed
        Launcher l = Launcher.signIn("15300000151", "口腔执业医师").tapText("配套图书").tapText("口腔执医模考套卷");
        assertTrue(l.screen(), l.shows("激活") && l.shows("购买"));
        Launcher.backend.store.redeemCodes.put("MKTJ1501", "506");
        l.tapText("激活").type(R.id.et_convert, "MKTJ1501").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        assertEquals(l.screen(), MockaoGroupActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医模考") && l.shows("基础模考") && l.shows("冲刺模考") && l.shows(R.id.iv_pic));
        l.tapRow(R.id.rv_mockao_group, 2);                               // the set's locked 基础模考卷二 is open to its holder
        assertTrue(l.screen(), l.shows("基础模考卷二") && l.shows("开始考试（时长120分钟）"));
        l.tapText("开始考试（时长120分钟）");                             // its exam scores a right answer
        QuestionEngineTest.leaveGuide(l);
        l.tapText("B. 20").tap(R.id.commit_paper).tap(R.id.dialog_delete_address_confrim);
        assertEquals(l.screen(), ExamReviewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("对1") && l.shows("得分1.0"));
    }

    @Test
    public void theSetsLockedPaperIsSoldAsTheSet() {                    // before the set's code
        Launcher l = sheets("15300000171");
        l.tapText("全部 (4) >").tapRow(R.id.tiku_sheet_more_list, 3).tapText("立即报名");
        assertEquals(l.screen(), ShopDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医模考套卷"));
    }

    @Test
    public void aPaperWithoutExamTimeOrStartOpensForThreeHours() throws Exception {
        java.lang.reflect.Field routes = BackendServer.class.getDeclaredField("routes");
        routes.setAccessible(true);
        BackendServer.Handler detail = (BackendServer.Handler) ((java.util.Map<String, Object[]>) routes.get(Launcher.backend)).get("tiku/sheet_detail")[1];
        Launcher.backend.route("/tiku/sheet_detail", BackendServer.Auth.NONE, r -> {   // exam_time and date_start sent empty, no entry window
            com.google.gson.JsonObject o = (com.google.gson.JsonObject) detail.handle(r);
            o.addProperty("exam_time", "");
            o.addProperty("date_start", "");
            o.addProperty("into_exam_time", "0");
            return o;
        });
        try {
            Launcher l = sheets("13700000191");
            openSheet(l, "模拟考试", 1);
            assertTrue(l.screen(), l.shows("03:00:00"));
            l.tapText("开始考试（时长180分钟）");
            assertEquals(l.screen(), TiKuQuestionDetailsActivity.class, l.top().getClass());
        } finally {
            Launcher.backend.route("/tiku/sheet_detail", BackendServer.Auth.NONE, detail);
        }
    }

    @Test
    public void practicePaperHandedInOpensItsReport() {
        Launcher l = sheets("13700000161");
        openSheet(l, "模拟考试", 1);
        assertTrue(l.screen(), l.shows("基础模考卷一") && l.shows("专项练习"));
        assertFalse(collected(l));
        l.tap(R.id.tv_sc).back();                                     // the intro's 收藏 stays on when it opens again
        openSheet(l, "模拟考试", 1);
        assertTrue(l.screen(), collected(l));
        l.tapText("开始考试（时长120分钟）");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("D. 上颌第一磨牙").tap(R.id.commit_paper).tap(R.id.dialog_delete_address_confrim);
        assertEquals(ExamReviewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("基础模考卷一") && l.shows("1.00") && l.shows("对1"));
        assertTrue(l.screen(), l.shows("得分1.0"));                   // the points of the right answer (每题1分)
        l.tap(R.id.tv_right_icon);                                    // its share card, with the line of its rate
        assertTrue(l.screen(), l.shows("口腔执业医师刷题打卡，继续加油"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)     // the light bulb drawn as the phone draws it
    public void testCentreOpensFromItsSheetAndItsTagsOpenTheirQuestions() throws Exception {
        Launcher l = sheets("13700000181");
        openSheet(l, "考点与教材", 0);
        assertTrue(l.screen(), l.shows("口腔解剖生理学考点精讲") && l.shows("需复习") && l.shows("已记住"));
        l.tapText("1");
        assertEquals(QuestionTestCenterActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("考点1") && l.shows("1>") && l.shows("2>") && l.shows("提示答案开"));  // hinted from the start
        int on = drawnAt(l, l.find(R.id.tv_light));                          // before any tap the bulb is lit
        int off = drawnAt(l, l.tapText("提示答案开").find(R.id.tv_light));     // 提示答案关, then 开: the bulb lights
        assertNotEquals(l.screen(), off, on);
        assertEquals(l.screen(), on, drawnAt(l, l.tapText("提示答案关").find(R.id.tv_light)));
        // a comment on the point is listed, and the point opened again reads 1条评论
        assertEquals("0条评论", text(l, R.id.tv_comment));
        l.tap(R.id.tv_comment).tap(R.id.ll_write_comment);
        l.type(R.id.dialog_reply_user_write_comment, "这个考点常考").tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("这个考点常考"));
        l.back().back().back();
        openSheet(l, "考点与教材", 0);
        l.tapText("1");
        assertEquals(l.screen(), "1条评论", text(l, R.id.tv_comment));
        l.tapText("2>");
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), has(l, "3  乳牙共有几颗"));
    }

    @Test
    public void textbookOpensAnOpenChaptersLectureButNotALockedChapter() throws Exception {
        Launcher l = sheets("13700000281");
        openSheet(l, "考点与教材", 1);
        assertEquals(CustomsClearanceTextbooksActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔解剖生理学通关教材") && l.shows("总小节数3节"));
        l.tapText("第二章 颌骨解剖");                                        // locked: it stays shut, shared to unlock or not
        assertFalse(l.shows("第一节 上颌骨"));
        l.tapText("取消");
        l.tapText("第二章 颌骨解剖").tapText("微信好友");                  // shared to WeChat, back: the chapter opens
        assertNotNull(l.screen(), l.away);
        l.returnToApp(java.time.Duration.ofSeconds(1)).tapText("第二章 颌骨解剖");
        assertTrue(l.screen(), l.shows("第一节 上颌骨"));
        l.tapText("第一章 牙体解剖").tapText("第一节 牙的分类");
        assertEquals(TiKuWebQuestionDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("第一节 牙的分类"));
        // a comment on the lecture is listed under its 0条评论
        l.tapText("0条评论").tap(R.id.ll_write_comment);
        l.type(R.id.dialog_reply_user_write_comment, "牙的分类讲得清楚").tap(R.id.dialog_reply_user_botton_send);
        assertTrue(l.screen(), l.shows("牙的分类讲得清楚"));
        l.back();
        assertEquals(l.screen(), "1条评论", text(l, R.id.tv_question_comment_num));     // counted once back
        // the lecture's link opens its question
        Object js = org.robolectric.Shadows.shadowOf((android.webkit.WebView) l.find(R.id.wb_content)).getJavascriptInterface("android");
        js.getClass().getMethod("jumpYear", String.class).invoke(js, "q1");
        l.follow();
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1  恒牙中牙根数目最多的是"));

        // the lecture collected (收藏) is the only one in the textbook's 我的收藏
        l.back();
        l.tap(R.id.ll_s_c).back();
        l.tap(R.id.ll_comment);                                   // the textbook's 我的评论 lists the lecture's comment
        assertTrue(l.screen(), l.shows("牙的分类讲得清楚"));
        l.back();
        l.tap(R.id.tv_right_text).tapText("第一章 牙体解剖");
        assertTrue(l.screen(), l.shows("第一节 牙的分类") && !l.shows("第二节 牙位记录"));
    }

    @Test
    public void aSheetsAnswerShowsItsStatisticsAndAnErrorReportIsSentButNotEmpty() {
        Launcher l = sheets("13700000291");
        openSheet(l, "专项练习", 0);
        l.tapText("1");
        QuestionEngineTest.leaveGuide(l);
        l.tapText("D. 上颌第一磨牙").tapText("提交答案");
        assertTrue(l.screen(), text(l, R.id.tv_count).matches("本人作答1次，对1次，正确率100.00%，本题全部考生作答[1-9]\\d*次.*"));
        l.tap(R.id.rl_question_back);
        l.tapText("5");
        l.tapText("查看答案").tap(R.id.tv_top_j_c);              // the subjective question's 纠错
        assertEquals(ErrorCorrectionActivity.class, l.top().getClass());
        l.tap(R.id.tv_submit);                                              // nothing written: refused
        assertEquals("内容不能为空", com.lorlezo.module_tiku_online.QuestionEngineTest.toast());
        assertEquals(ErrorCorrectionActivity.class, l.top().getClass());
        l.type(R.id.et_explain, "答案应为D，解析与答案不符").tap(R.id.tv_submit);
        assertEquals(TiKuQuestionDetailsActivity.class, l.top().getClass());
        synchronized (Launcher.backend.store) {                            // the report the backend keeps
            String[] report = Launcher.backend.store.corrections.get(Launcher.backend.store.corrections.size() - 1);
            assertEquals(Launcher.backend.store.userByPhone("13700000291", false).id, report[0]);
            assertEquals("答案应为D，解析与答案不符", report[3]);
        }
    }
}
