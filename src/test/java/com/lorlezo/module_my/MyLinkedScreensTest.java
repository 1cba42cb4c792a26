package com.lorlezo.module_my;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.bean.personal.MyFollowData;
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.activity.ModifyUserPwdNextActivity;
import com.lorlezo.module_my.activity.MyFollowActivity;
import com.lorlezo.module_my.activity.MyOrderFlowActivity;

import org.junit.Before;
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
import static org.robolectric.Shadows.shadowOf;

/** The "my" screens opened by route: followed accounts, an order's history, and the forgotten password's new password. */
@RunWith(RobolectricTestRunner.class)
public class MyLinkedScreensTest {

    String phone;

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Before
    public void login() {
        phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    static List<?> rows(RecyclerView list) {
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    @Test
    public void followListShowsTheFollowedAccounts() throws Exception {
        MyFollowActivity activity = Robolectric.buildActivity(MyFollowActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_message_list);
        await(() -> rows(list).size() > 0);
        assertEquals(3, rows(list).size());
        assertEquals("口腔医师题库官方", ((MyFollowData) rows(list).get(0)).getNickname());
    }

    @Test
    public void orderFlowListsThePlacedOrdersSteps() throws Exception {
        String orderId = AllModelSingleton.INSTANCE.getIiKuLineModel().addOrder("1", "", "2", "0", "1", "301", "口腔执医通关教材", "59.00", "",
                "", "", "", "0", "0.00", "", "", "", "", "", "", "", "", "", null, null, null, "", "", null, null).blockingFirst().getOrderid();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderFlowActivity.class).putExtra("order_id", orderId);
        MyOrderFlowActivity activity = Robolectric.buildActivity(MyOrderFlowActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_order_flow_list);
        await(() -> rows(list).size() > 0);
        assertEquals(2, rows(list).size());
        assertEquals("提交订单", ((MyOrderFlowBean) rows(list).get(0)).getTitle());
        assertEquals("等待支付", ((MyOrderFlowBean) rows(list).get(1)).getTitle());
    }

    @Test
    public void newPasswordIsSetWithTheSmsCode() throws Exception {
        Launcher.backend.store.smsCodes.put(phone, new Object[]{"246810", System.currentTimeMillis()});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyUserPwdNextActivity.class)
                .putExtra("user_local_phone", phone).putExtra("user_local_emali", "").putExtra("MSG_CODE", "246810").putExtra("form_type", "1");
        ModifyUserPwdNextActivity activity = Robolectric.buildActivity(ModifyUserPwdNextActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.modify_pwd_next_pwd)).setText("abc12345");
        activity.findViewById(R.id.modify_pwd_next_btn).performClick();
        await(activity::isFinishing);
        assertEquals(Md5Util.INSTANCE.MD5Encode("abc12345"), Launcher.backend.store.userByPhone(phone, false).password);
    }
}
