package com.lorlezo.module_fushi;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_fushi.activity.FuShiHomeActivity;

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

/** Job 33: the retest home lists its entries from the backend, each open or not yet open. */
@RunWith(RobolectricTestRunner.class)
public class FuShiHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void retestHomeShowsItsEntries() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuShiHomeActivity.class)
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo");
        FuShiHomeActivity activity = Robolectric.buildActivity(FuShiHomeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        for (int i = 0; i < 200 && adapter.getData().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        List<?> entries = adapter.getData();
        assertEquals(4, entries.size());
        assertEquals("院校查询", ((ReTestHomeItemData) entries.get(0)).getTitle());
        assertEquals("0", ((ReTestHomeItemData) entries.get(2)).getStatus());
    }
}
