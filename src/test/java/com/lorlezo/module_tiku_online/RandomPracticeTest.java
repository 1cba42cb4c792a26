package com.lorlezo.module_tiku_online;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.blankj.utilcode.util.GsonUtils;
import com.lorlezo.lib_model.bean.linetiku.HomeTabResult;
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineAnswerCardBean;
import com.lorlezo.lib_model.help.TiKuOnLineHelper;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku_online.activity.TiKuOnlineRandomActivity;
import com.lorlezo.module_tiku_online.fragment.TiKuOnlineRandomFragment;
import com.tencent.mmkv.MMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 13: random practice offers the bank's chapters; no scope chosen is refused, "all" assembles the open chapters' questions. */
@RunWith(RobolectricTestRunner.class)
public class RandomPracticeTest {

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

    /** A signed-in user of the bank whose home tab (random settings) is cached as the bank home caches it. */
    static void loginWithTab(String phone, String appType) {
        Store.User user = Launcher.backend.store.userByPhone(phone, true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        String tab = Launcher.backend.store.data.getAsJsonObject("home_tab").get("default").toString();
        TiKuOnLineHelper.INSTANCE.saveQuestionTab(appType, GsonUtils.fromJson(tab, HomeTabResult.class));
    }

    /** Text of the latest toast: ToastUtils shows it in the toast's own view (android.R.id.message). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        android.view.View v = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void assemblesQuestionsOfTheOpenChapters() throws Exception {
        loginWithTab("13800005555", "zhuanshuo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TiKuOnlineRandomActivity.class)
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo").putExtra("tab_key", "random");
        TiKuOnlineRandomActivity activity = Robolectric.buildActivity(TiKuOnlineRandomActivity.class, intent).setup().get();
        TiKuOnlineRandomFragment fragment = (TiKuOnlineRandomFragment) activity.getSupportFragmentManager().getFragments().get(0);
        await(fragment::isInitSuccess);
        ViewGroup tags = fragment.requireView().findViewById(R.id.rand_flow_subject).findViewById(R.id.flowLayout);
        assertEquals(3, tags.getChildCount()); // 全部 + the two top chapters

        fragment.requireView().findViewById(R.id.btn_add).performClick();
        assertEquals("请正确选择组题范围", toast());

        tags.getChildAt(0).performClick(); // 全部
        Thread.sleep(350); // the button takes one tap per 300 ms
        fragment.requireView().findViewById(R.id.btn_add).performClick();
        Intent[] card = new Intent[1]; // the random answer card opens (after ARouter's interceptors)
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent().getClassName().endsWith("TiKuOnlineRandomAnswerCardActivity")) card[0] = i;
            return card[0] != null;
        });
        assertNotNull(card[0]);
        TiKuOnlineAnswerCardBean bean = GsonUtils.fromJson(MMKV.defaultMMKV().decodeString("random_answer_card_data"), TiKuOnlineAnswerCardBean.class);
        // c1's five questions; c2 is locked and gives none
        assertEquals(5, bean.getList().size());
    }
}
