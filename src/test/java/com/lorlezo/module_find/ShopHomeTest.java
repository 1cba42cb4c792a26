package com.lorlezo.module_find;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.find.ItemShopGoodsBean;
import com.lorlezo.lib_model.bean.find.ShopTypeBean;
import com.lorlezo.library.adapter.base.BaseQuickAdapter;
import com.lorlezo.module_find.activity.ShopTypeListActivity;
import com.lorlezo.module_find.fragment.OnLineShopHomeFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 36: the shop's product lines for the user's banks, and one line's goods under their categories. */
@RunWith(RobolectricTestRunner.class)
public class ShopHomeTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    @Test
    public void typeListShowsTheLinesOfTheUsersBanks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShopTypeListActivity.class).putExtra("app_types", "kqzl");
        ShopTypeListActivity activity = Robolectric.buildActivity(ShopTypeListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleView);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        List<?> lines = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        assertEquals(1, lines.size());
        assertEquals("口腔助理", ((ShopTypeBean) lines.get(0)).getApp_name());
    }

    @Test
    public void goodsComeUnderACategoryHeader() throws Exception {
        ShopTypeListActivity activity = Robolectric.buildActivity(ShopTypeListActivity.class).setup().get();
        OnLineShopHomeFragment fragment = OnLineShopHomeFragment.Companion.getInstance("westernmd_1011", "zhuanshuo");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView list = fragment.requireView().findViewById(R.id.recyclerView);
        await(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() > 0);
        List<?> rows = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        // two categories, each a header followed by its goods: 图书教材 (2 goods), 视频课程 (1)
        assertEquals(5, rows.size());
        ItemShopGoodsBean first = (ItemShopGoodsBean) rows.get(0);
        assertTrue(first.isHeader());
        assertEquals("图书教材", first.getCate_name());
        assertFalse(((ItemShopGoodsBean) rows.get(1)).isHeader());
        assertEquals("口腔执医通关教材", ((ItemShopGoodsBean) rows.get(1)).getItemGoods().getGoods_name());
        assertTrue(((ItemShopGoodsBean) rows.get(3)).isHeader());
    }
}
