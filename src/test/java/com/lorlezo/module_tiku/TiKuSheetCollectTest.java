package com.lorlezo.module_tiku;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean;
import com.lorlezo.lib_model.bean.tiku.SheetChapter;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_tiku.activity.TiKuSheetCollectActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A sheet's collect entry lists only the questions (or chapters holding those) the user collected. */
@RunWith(RobolectricTestRunner.class)
public class TiKuSheetCollectTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A new user who collected the given questions; then the collect screen opened on sheet with level, as its callers open it. */
    static RecyclerView collectScreen(String sheet, String level, String... questions) throws Exception {
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);
        for (String q : questions) {
            AllModelSingleton.INSTANCE.getIiKuLineModel().addQuestionCollect("westernmd_1011", "zhuanshuo", "0", q, "sheet", "").blockingFirst();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiKuSheetCollectActivity.class).putExtra("sheet_id", sheet)
                .putExtra("sheet_type", "1").putExtra("level", level).putExtra("sheet_category", "default")
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        TiKuSheetCollectActivity activity = Robolectric.buildActivity(TiKuSheetCollectActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.tiku_sheet_collect_list);
        for (int i = 0; i < 200 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        return list;
    }

    @Test
    public void flatSheetListsTheCollectedQuestions() throws Exception {
        RecyclerView list = collectScreen("s1", "0", "q2", "q4");
        List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(2, rows.size());
        assertEquals("q2", ((OnlineQuestionBean) rows.get(0)).getQuestion_id());
        assertEquals("q4", ((OnlineQuestionBean) rows.get(1)).getQuestion_id());
    }

    @Test
    public void chapterSheetListsOnlyChaptersWithCollectedQuestions() throws Exception {
        RecyclerView list = collectScreen("s2", "1", "q5");
        List<?> rows = ((com.lorlezo.library.adapter.base.BaseNodeAdapter) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        assertEquals("颌面部解剖", ((SheetChapter) rows.get(0)).getTitle());
    }
}
