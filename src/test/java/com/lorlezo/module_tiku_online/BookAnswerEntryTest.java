package com.lorlezo.module_tiku_online;

import com.lorlezo.lib_model.activity.ScanQrCodeActivity;
import com.lorlezo.lorlezo.activity.HomePageActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_tiku_online.activity.EnterTheAnswerActivity;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineAnswerCardActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.marks;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.openChapter;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.toast;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** From the app's start: the bank's books, a book activated with its code (its chapters empty until then;
 * its printed code scanned asks for activation), its chapters and their questions, and entering a book chapter's
 * answers from its printed code, where an empty entry is refused and an entered one is kept and counted. */
@RunWith(RobolectricTestRunner.class)
public class BookAnswerEntryTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void booksChaptersOpenAndAnEmptyAnswerEntryIsRefused() throws Exception {
        Launcher l = newUser();
        l.tapText("配套图书");
        assertEquals(asList("口腔执业医师通关教材", "口腔执业医师历年真题精解", "口腔执医模考套卷"), texts(l, R.id.tv_book_name));
        l.tapText("口腔执业医师通关教材");
        assertEquals("口腔执业医师通关教材配套题库", text(l, R.id.tv_des));
        assertTrue(l.screen(), l.shows("激活") && l.shows("购买"));     // a new user's book is not activated
        l.tap(R.id.xrl_chapters);
        openChapter(l, "第一篇 口腔解剖生理学", "第一章 牙体解剖");
        assertEquals(l.screen(), asList(), texts(l, R.id.tv_num));     // none of its questions served
        l.tapText("我知道了");                                    // the card's guide
        l.tap(R.id.rl_back).tap(R.id.rl_back);
        // the book's printed code scanned before activating: the entry asks for it, and its 去激活 redeems the book's code
        l.tap(R.id.xrl_enter_answer).answerPermissions(true);            // the camera allowed
        ((ScanQrCodeActivity) l.top()).onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024C");   // a code bound to nothing
        l.follow();
        assertTrue(l.screen(), l.shows("此二维码还未绑定学习内容"));
        assertFalse(((ScanQrCodeActivity) l.top()).getDialog().isShowing());   // no wait spinner left over it
        l.tapText("重新扫码");
        ((ScanQrCodeActivity) l.top()).onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024A");   // the camera reads the book's code
        l.follow();
        assertEquals(EnterTheAnswerActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("去激活") && l.shows("去购买"));
        Launcher.backend.store.redeemCodes.put("TGJC2301", "501");
        l.tapText("去激活").type(R.id.et_convert, "TGJC2301").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        assertFalse(l.screen(), l.shows("去激活"));                     // the activated book's questions come in
        assertEquals("第一篇 口腔解剖生理学 > 第一章 牙体解剖", text(l, R.id.tv_child_title));
        l.tap(R.id.tv_commit);
        assertEquals("请录入答案", toast());
        assertEquals(EnterTheAnswerActivity.class, l.top().getClass());
        // question 1's first key entered and sent: the screen closes once its wait (3 s) is over
        l.tapText("A").tap(R.id.tv_commit);
        for (int i = 0; i < 10 && l.top() instanceof EnterTheAnswerActivity; i++) l.follow();
        assertNotEquals(l.screen(), EnterTheAnswerActivity.class, l.top().getClass());
        assertFalse(l.screen(), l.shows("激活") || l.shows("购买"));   // back on the book, activated: no activation offered
        // its chapter's card marks the entered answer (A: wrong), its 错题 hold only that question, which counts it
        l.tap(R.id.xrl_chapters);
        openChapter(l, "第一篇 口腔解剖生理学", "第一章 牙体解剖");
        assertEquals(TiKuOnlineAnswerCardActivity.class, l.top().getClass());
        assertEquals(asList("wrong", "none", "none"), marks(l));
        l.tap(R.id.rl_back).tap(R.id.rl_back).tap(R.id.xrl_wrong);
        openChapter(l, "第一篇 口腔解剖生理学", "第一章 牙体解剖");
        assertEquals(asList("wrong"), marks(l));
        l.tapText("1");
        assertTrue(l.screen(), text(l, R.id.tv_count).startsWith("本人作答1次，对0次"));
        l.tap(R.id.rl_question_back);
        l.tap(R.id.rl_back).tap(R.id.rl_back).tap(R.id.rb_buy_again);        // 再次购买 (the book is activated) opens its goods
        assertEquals(l.screen(), ShopDetailActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执医通关教材"));
        l.back();                                                        // the study list its page pops up for a holder
        l.tap(R.id.rl_back);
        l.tap(R.id.rl_back);
        l.tapText("口腔执业医师历年真题精解");                                    // a book not activated
        assertTrue(l.screen(), l.shows("激活") && l.shows("购买"));
        l.tap(R.id.xrl_chapters);
        openChapter(l, "第二篇 口腔组织病理学", "第一章 牙体组织");
        assertEquals(l.screen(), asList(), texts(l, R.id.tv_num));
        // the entered answer is kept: back on the bank's home its first chapter counts it
        for (int i = 0; i < 6 && !(l.top() instanceof HomePageActivity); i++) l.tap(R.id.rl_back);
        assertEquals(l.screen(), "1/5", text(l, R.id.tv_num));
    }
}
