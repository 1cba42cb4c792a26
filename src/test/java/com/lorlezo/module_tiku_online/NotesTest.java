package com.lorlezo.module_tiku_online;

import com.lorlezo.module_tiku_online.activity.NoteListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.leaveGuide;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.openChapter;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.swipeTo;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22 from the app's start: notes written on questions are listed under their chapter in 我的笔记, where one
 * is edited and one, emptied, is deleted. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static void note(Launcher l, String text) {
        l.tap(R.id.ll_b_j);
        l.type(R.id.et_comment, text);
        l.tap(R.id.tv_sure);
    }

    @Test
    public void notesAreListedEditedAndDeleted() throws Exception {
        Launcher l = newUser();
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        l.tapText("我知道了").tapText("1");                         // the card's guide, then the question's
        leaveGuide(l);
        note(l, "上颌第一磨牙三根");
        swipeTo(l, 2);
        note(l, "乳牙20颗");
        l.tap(R.id.rl_question_back);
        l.tap(R.id.rl_back);
        l.tapText("我的笔记");
        assertTrue(l.screen(), l.shows("2条笔记 >"));
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        assertEquals(NoteListActivity.class, l.top().getClass());
        assertEquals(asList("乳牙20颗", "上颌第一磨牙三根"), texts(l, R.id.tv_note_content));    // newest first
        l.tap(R.id.tv_edit);
        l.type(R.id.et_comment, "乳牙上下颌各10颗");
        l.tap(R.id.tv_sure);
        assertEquals(asList("乳牙上下颌各10颗", "上颌第一磨牙三根"), texts(l, R.id.tv_note_content));
        l.tap(R.id.tv_edit);
        l.type(R.id.et_comment, "");                                // an emptied note is deleted
        l.tap(R.id.tv_sure);
        assertEquals(asList("上颌第一磨牙三根"), texts(l, R.id.tv_note_content));
    }
}
