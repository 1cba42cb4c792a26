/*
 * Each test drives the app through Launcher from sign-in: taps, typed text and swipes in,
 * on-screen text, toasts and outgoing intents checked. The backend is started once for the class,
 * and each test begins from newUser, using helpers shared with QuestionEngineTest. Search, the
 * collection, the wrong-question book with its export, 移除 and a chapter's 重做, and the target
 * school on the profile are each covered by one test. The wrong-book test asserts on its own state
 * in order: its export, removal and 重做 checks only hold after its wrong answer.
 */
package com.lorlezo.module_tiku_online;

import android.content.Intent;
import android.os.Environment;

import com.lorlezo.module_tiku_online.activity.CollectionActivity;
import com.lorlezo.module_tiku_online.activity.HomeSearchActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineAnswerCardActivity;
import com.lorlezo.module_tiku_online.activity.WrongQuestionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.leaveGuide;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.marks;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.openChapter;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.swipeTo;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** From the app's start: searching questions, the collection, the wrong-question
 * book and its export (and 移除 from it), a chapter's 重做, the target school. */
@RunWith(RobolectricTestRunner.class)
public class BankJobsTest {

    /**
     * Runs once before any test here, so all four tests share the backend that
     * Launcher.startBackend brings up.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void searchFindsQuestionsByTitleAndAsksForAKeyword() throws Exception {
        Launcher l = newUser();
        l.tapText("历年真题");                                   // the search icon shows on the papers' tab
        l.tap(R.id.tv_search);
        assertEquals(HomeSearchActivity.class, l.top().getClass());
        // Searching before any keyword is typed must be refused with a toast; search_button then
        // opens the box so text can be typed.
        l.tap(R.id.rl_search);
        assertEquals("请输入内容进行搜索", toast());
        l.tap(R.id.search_button);
        l.type(R.id.search_src_text, "的是");
        l.tap(R.id.rl_search);
        // The keyword 的是 matches exactly two titles, and the second is asserted by its index in
        // the list.
        assertEquals(2, texts(l, R.id.tv_title).size());          // 恒牙中牙根数目最多的是, 属于牙体硬组织的是
        assertTrue(l.screen(), texts(l, R.id.tv_title).get(1).contains("属于牙体硬组织的是"));
    }

    @Test
    public void collectedQuestionsOpenFromTheCollection() throws Exception {
        Launcher l = newUser();
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        l.tapText("我知道了").tapText("1");                         // the card's guide, then the question's
        leaveGuide(l);
        // Question 1 is collected; swipeTo(l, 2) then reaches the third question, 乳牙共有几颗, which is
        // collected too.
        l.tap(R.id.ll_s_c);
        swipeTo(l, 2);
        l.tap(R.id.ll_s_c);
        l.tap(R.id.rl_question_back);
        l.tap(R.id.rl_back);
        l.tapText("我");
        l.tapText("收藏");
        assertEquals(CollectionActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("2道 >"));
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        assertEquals(TiKuOnlineAnswerCardActivity.class, l.top().getClass());
        // The collection's card renumbers what it holds: questions 1 and 3 show as 1 and 2, so
        // tapping 2 opens question 3.
        assertEquals(asList("1", "2"), texts(l, R.id.tv_num));
        l.tapText("2");
        assertEquals("3  乳牙共有几颗", text(l, R.id.tv_question_title));
    }

    @Test
    public void wrongAnswerLandsInTheWrongBookWhichExportsIt() throws Exception {
        Launcher l = newUser();
        l.tapText("我的错题");
        assertFalse(l.screen(), l.shows("导出"));                 // nothing to export yet
        l.tap(R.id.rl_back);
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        l.tapText("我知道了").tapText("3");
        leaveGuide(l);
        // A is chosen where B is right, so submitting marks question 3 wrong and puts it in the
        // wrong book.
        l.tapText("A. 18");                                        // the answer is B
        l.tapText("提交答案");
        l.tap(R.id.rl_question_back);
        l.tap(R.id.rl_back);
        l.tapText("我的错题");
        assertEquals(WrongQuestionActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("1道 >"));
        l.tapText("导出").answerPermissions(true);                 // the user lets the app store files
        // The file name must match the dddd-dd-dd pattern followed by 我的错题_章节练习.zip.
        assertTrue(text(l, R.id.dialog_title).matches("即将导出:\\d{4}-\\d\\d-\\d\\d 我的错题_章节练习\\.zip"));
        // The prefix is stripped so the same name both checks the dialog again later and locates
        // the saved zip.
        String name = text(l, R.id.dialog_title).substring("即将导出:".length());
        l.tap(R.id.dialog_delete_address_confrim);
        // the export is unlocked by a review in the app market first: the user is there for over 5 s
        assertTrue(l.screen(), l.shows("去应用市场给我们一个好评"));
        l.tap(R.id.tv_go_praise);
        assertEquals("market", l.away.getData().getScheme());
        l.returnToApp(Duration.ofSeconds(6));
        assertEquals("即将导出:" + name, text(l, R.id.dialog_title));   // now unlocked, the export is asked again
        l.tap(R.id.dialog_delete_address_confrim);
        // then the zip is made, downloaded, saved and handed to another app to send
        File zip = new File(Environment.getExternalStorageDirectory(), "lorlezo/down_export/" + name);
        assertTrue(zip.getPath(), zip.isFile());
        try (ZipFile file = new ZipFile(zip)) {
            // The archive's wrong.txt, read as UTF-8, must start with a numbered entry and carry
            // the answer B.
            String wrong = new String(file.getInputStream(file.getEntry("wrong.txt")).readAllBytes(), "UTF-8");
            assertTrue(wrong, wrong.startsWith("1. ") && wrong.contains("答案：B"));
        }
        // l.away holds the intent the app sent out; a chooser means the zip was handed on for
        // sending.
        assertEquals(Intent.ACTION_CHOOSER, l.away.getAction());
        l.returnToApp(Duration.ZERO);
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        // The wrong book's card holds one entry, question 3 renumbered as 1.
        assertEquals(asList("1"), texts(l, R.id.tv_num));
        l.tapText("1");
        assertEquals("3  乳牙共有几颗", text(l, R.id.tv_question_title));
        l.tap(R.id.ll_del).tapText("移除");                        // 删除 → 移除: the book is empty, no count left
        l.tap(R.id.rl_back);
        assertTrue(l.screen(), l.shows("暂无数据") && !l.shows("1道 >"));
        l.tap(R.id.rl_back);                                       // home: the chapter counts one answered of 5
        // Removing from the book keeps the answer itself: the chapter still counts one answered of
        // 5.
        assertEquals("1/5", texts(l, R.id.tv_num).get(0));
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        assertEquals(asList("none", "none", "wrong"), marks(l));
        // 清空重做 resets every mark on the card and brings the chapter's count back to 0/5.
        l.tapText("重做").tapText("清空重做");                      // clears the chapter's answers: its card and its count
        assertEquals(asList("none", "none", "none"), marks(l));
        l.tap(R.id.rl_back);
        assertEquals("0/5", texts(l, R.id.tv_num).get(0));
    }

    @Test
    public void targetSchoolPickedShowsOnTheProfile() throws Exception {
        Launcher l = newUser();
        l.tapText("我");
        l.tap(R.id.my_home_title_layout);
        assertEquals("请选择院校", text(l, R.id.user_school_name));
        l.tap(R.id.edit_user_info_school_layout);
        // Choosing 本科 lists the provinces 四川 and 北京; follow() is called after each typed keyword
        // before its result is checked.
        l.tap(R.id.tv_item_0);                                          // 本科, in the degree dialog
        assertEquals(asList("四川", "北京"), texts(l, R.id.province_name));
        l.type(R.id.et_search, "没有这所").follow();
        assertTrue(l.screen(), l.shows("抱歉，没有搜到相关院校"));
        l.type(R.id.et_search, "首都").follow();
        l.tapText("首都医科大学");
        assertEquals("首都医科大学", text(l, R.id.user_school_name));
        // Leaving and reopening the profile checks that the picked school is still shown.
        l.tap(R.id.rl_back);                                            // the profile opened again keeps it
        l.tap(R.id.my_home_title_layout);
        assertEquals("首都医科大学", text(l, R.id.user_school_name));
    }
}
