package com.lorlezo.module_tiku_online;

import android.content.Intent;
import com.lorlezo.lib_model.bean.linetiku.NoteListBean;
import com.lorlezo.module_tiku_online.contract.QuestionNoteListContract;
import com.lorlezo.module_tiku_online.contract.WriteNoteContract;
import com.lorlezo.module_tiku_online.presenter.QuestionNoteListPresenter;
import com.lorlezo.module_tiku_online.presenter.WriteNotePresenter;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 22 (and 12c): a note written on a question shows in its note list, is edited and deleted there; an empty note is not sent. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Before
    public void login() throws Exception { QuestionEngineTest.signIn(); }

    /** A view of the contract keeping each call's first argument by name; getIntent and getNoteContent answer from it. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object> calls, String question) {
        calls.put("getIntent", new Intent().putExtra("question_id", question).putExtra("note_type", "1").putExtra("note_mode", "add")
                .putExtra("tab_key", "chapter").putExtra("app_id", QuestionEngineTest.APP).putExtra("app_type", QuestionEngineTest.TYPE));
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            if (m.getName().equals("getIntent")) return calls.get("getIntent");
            if (m.getName().equals("getNoteContent")) return calls.getOrDefault("setNoteContent", "");
            calls.put(m.getName(), a == null ? null : a[0]);
            return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
        });
    }

    /** Writes `content` on the question, then loads its note list. */
    static List<NoteListBean> write(String question, String content, Map<String, Object> write) throws Exception {
        WriteNotePresenter writer = new WriteNotePresenter();
        writer.takeView(view(WriteNoteContract.View.class, write, question));
        writer.refresh();
        write.put("setNoteContent", content);
        writer.updateNote();
        if (!content.isEmpty()) QuestionEngineTest.await(() -> write.containsKey("finishView"));
        return shown(new QuestionNoteListPresenter(), question, new HashMap<>(), QuestionNoteListPresenter::refresh);
    }

    /** The note list the presenter shows after `action`. */
    static List<NoteListBean> shown(QuestionNoteListPresenter notes, String question, Map<String, Object> list,
                                    java.util.function.Consumer<QuestionNoteListPresenter> action) throws Exception {
        if (list.isEmpty()) notes.takeView(view(QuestionNoteListContract.View.class, list, question));
        list.remove("showNoteList");
        action.accept(notes);
        QuestionEngineTest.await(() -> list.containsKey("showNoteList"));
        return (List<NoteListBean>) list.get("showNoteList");
    }

    @Test
    public void writtenNoteShowsInTheQuestionsNoteList() throws Exception {
        Map<String, Object> calls = new HashMap<>();
        List<NoteListBean> shown = write("q1", "上颌第一磨牙三根：近颊、远颊、腭根", calls);
        assertTrue(calls.containsKey("finishView"));
        assertEquals("上颌第一磨牙三根：近颊、远颊、腭根", shown.get(0).getContent());  // newest first
    }

    @Test
    public void noteIsEditedAndDeletedFromTheList() throws Exception {
        NoteListBean note = write("q3", "乳牙20颗", new HashMap<>()).get(0);
        QuestionNoteListPresenter notes = new QuestionNoteListPresenter();
        Map<String, Object> list = new HashMap<>();
        shown(notes, "q3", list, QuestionNoteListPresenter::refresh);
        assertEquals("乳牙上下颌各10颗", shown(notes, "q3", list, n -> n.updateNote("乳牙上下颌各10颗", note.getId(), "", "q3", "1")).get(0).getContent());
        assertTrue(shown(notes, "q3", list, n -> n.deleteNote(note.getId())).isEmpty());
    }

    @Test
    public void noteButtonOfAQuestionWritesItsNote() throws Exception {
        com.lorlezo.module_tiku_online.fragment.detail.TiKuDetailFragment detail = QuestionEngineTest.open(QuestionEngineTest.card("c12", "default"), 1);
        detail.requireView().findViewById(R.id.item_questions_bottom_view).findViewById(R.id.ll_b_j).performClick();
        QuestionEngineTest.await(null);
        android.view.View dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((android.widget.EditText) dialog.findViewById(R.id.et_comment)).setText("咀嚼肌四对");
        dialog.findViewById(R.id.tv_sure).performClick();   // sends the note
        QuestionEngineTest.await(null);
        assertEquals("咀嚼肌四对", write("q5", "", new HashMap<>()).get(0).getContent());
    }

    @Test
    public void emptyNoteIsNotSent() throws Exception {
        Map<String, Object> calls = new HashMap<>();
        assertTrue(write("q2", "", calls).isEmpty());
        assertFalse(calls.containsKey("finishView"));
    }
}
