package com.lorlezo.module_tiku_online;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlezo.module_tiku_online.activity.NoteListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Launcher;

import java.io.File;
import java.time.Duration;
import java.util.zip.ZipFile;

import static com.lorlezo.module_tiku_online.QuestionEngineTest.leaveGuide;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.newUser;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.openChapter;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.swipeTo;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.text;
import static com.lorlezo.module_tiku_online.QuestionEngineTest.texts;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From the app's start: notes written on questions are listed under their chapter in 我的笔记, which exports
 * them under their questions, and where one shows its numbered question, one is edited and one, emptied, is deleted;
 * a sheet's question's note in the sheet's 笔记 likewise. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static void note(Launcher l, String text) {
        l.tap(R.id.ll_b_j);
        l.type(R.id.et_comment, text);
        l.tap(R.id.tv_send);
    }

    @Test
    public void notesAreListedExportedEditedAndDeleted() throws Exception {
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
        l.tapText("导出").answerPermissions(true);                 // the user lets the app store files; the export is
        l.tap(R.id.dialog_delete_address_confrim);                 // unlocked by a review in the app market first
        l.tap(R.id.tv_go_praise).returnToApp(Duration.ofSeconds(6));
        String name = text(l, R.id.dialog_title).substring("即将导出:".length());
        l.tap(R.id.dialog_delete_address_confrim);
        try (ZipFile zip = new ZipFile(new File(Environment.getExternalStorageDirectory(), "lorlezo/down_export/" + name))) {
            String notes = new String(zip.getInputStream(zip.getEntry("note.txt")).readAllBytes(), "UTF-8");
            assertTrue(notes, notes.contains("   笔记：乳牙20颗\n") && notes.contains("   笔记：上颌第一磨牙三根\n"));
        }
        l.returnToApp(Duration.ZERO);
        openChapter(l, "口腔解剖生理学", "牙体解剖");
        assertEquals(NoteListActivity.class, l.top().getClass());
        assertEquals(asList("乳牙20颗", "上颌第一磨牙三根"), texts(l, R.id.tv_note_content));    // newest first
        ConnectivityManager cm = (ConnectivityManager) l.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);                    // offline, a pulled refresh ends and says so
        l.swipe(R.id.smartRefreshLayout, 0, 200);
        assertEquals(RefreshState.None, ((SmartRefreshLayout) l.find(R.id.smartRefreshLayout)).getState());
        assertEquals("网络异常，您的答题记录存在丢失风险", QuestionEngineTest.toast());
        shadowOf(cm).setActiveNetworkInfo(online);
        l.swipe(R.id.smartRefreshLayout, 0, 200);
        l.tap(R.id.et_search).type(R.id.et_search, "磨牙");          // a searched keyword lists only its notes
        ((EditText) l.find(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        l.follow();
        assertEquals(asList("上颌第一磨牙三根"), texts(l, R.id.tv_note_content));
        l.tap(R.id.et_search).tap(R.id.tv_cancel);
        l.tapIn("乳牙20颗", R.id.tv_find_question);                // its question, numbered as in its chapter
        assertEquals("3.乳牙共有几颗", ((TextView) l.near("乳牙20颗", R.id.tv_note_question_title)).getText().toString());
        l.tap(R.id.tv_edit);
        l.tap(R.id.dialog_reply_user_zoomin);                      // the large box: 确定 sends
        l.type(R.id.et_comment, "乳牙上下颌各10颗");
        l.tap(R.id.tv_sure);
        assertEquals(asList("乳牙上下颌各10颗", "上颌第一磨牙三根"), texts(l, R.id.tv_note_content));
        l.tap(R.id.tv_edit);
        l.type(R.id.et_comment, "");                                // an emptied note is deleted
        l.tap(R.id.tv_send);
        assertEquals(asList("上颌第一磨牙三根"), texts(l, R.id.tv_note_content));

        // a note on a sheet's question (an empty one refused) is listed in the sheet's 笔记, edited, then cleared away
        l.tap(R.id.rl_back).tap(R.id.rl_back).tapText("题单");
        l.tap(l.row(l.near("专项练习", R.id.recycler_view), 0)).tapText("1");
        note(l, "");
        assertEquals("笔记不能为空", QuestionEngineTest.toast());
        l.type(R.id.et_comment, "三根牙根").tap(R.id.tv_send);
        l.tap(R.id.rl_question_back).tap(R.id.ll_note);
        assertEquals(asList("三根牙根"), texts(l, R.id.tv_note_content));
        l.tap(R.id.tv_edit).type(R.id.et_comment, "上颌第一磨牙三根").tap(R.id.tv_send);
        l.back().tap(R.id.ll_note);
        assertEquals(asList("上颌第一磨牙三根"), texts(l, R.id.tv_note_content));
        l.tap(R.id.tv_edit).type(R.id.et_comment, "").tap(R.id.tv_send);
        l.back().tap(R.id.ll_note);
        assertTrue(l.screen(), texts(l, R.id.tv_note_content).isEmpty());
    }
}
