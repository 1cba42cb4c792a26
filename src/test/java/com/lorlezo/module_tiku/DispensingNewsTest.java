package com.lorlezo.module_tiku;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.tiku.InformationData;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_tiku.activity.DispensingNewsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 30: the live news tab lists its pinned news apart from the others. */
@RunWith(RobolectricTestRunner.class)
public class DispensingNewsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static BaseQuickAdapter<?, ?> list(DispensingNewsActivity a, int id) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                View v = c.getView() == null ? null : c.getView().findViewById(id);
                if (v != null && c.getArguments() != null && c.getArguments().getInt("type") == 1)
                    return (BaseQuickAdapter<?, ?>) ((RecyclerView) v).getAdapter();
            }
        return null;
    }

    @Test
    public void liveNewsListsPinnedAndOtherNews() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DispensingNewsActivity.class)
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        DispensingNewsActivity a = Robolectric.buildActivity(DispensingNewsActivity.class, i).setup().get();
        for (int n = 0; n < 200 && (list(a, R.id.rv_news) == null || list(a, R.id.rv_news).getData().isEmpty()); n++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertEquals(1, list(a, R.id.rv_top).getData().size());
        assertEquals("2024年口腔医学硕士调剂公告汇总", ((InformationData) list(a, R.id.rv_top).getData().get(0)).getTitle());
        assertEquals(2, list(a, R.id.rv_news).getData().size());
    }
}
