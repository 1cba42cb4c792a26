package com.lorlezo.module_my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.adapter.ExperienceItemAdapter;
import com.lorlezo.lib_model.bean.Forum.ExperienceBean;
import com.lorlezo.lib_model.bean.find.OrderDetailData;
import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean;
import com.lorlezo.lib_model.bean.personal.MyFollowData;
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.activity.AboutActivity;
import com.lorlezo.module_my.activity.MessageActivity;
import com.lorlezo.module_my.activity.ModifyUserPwdNextActivity;
import com.lorlezo.module_my.activity.MyFollowActivity;
import com.lorlezo.module_my.activity.MyOrderDetailActivity;
import com.lorlezo.module_my.activity.MyOrderFlowActivity;
import com.lorlezo.module_my.activity.MyOrderNewActivity;
import com.lorlezo.module_my.activity.SelectWorkDepartmentActivity;
import com.lorlezo.module_my.activity.SettingActivity;
import com.lorlezo.module_my.fragment.MyExperienceCollFragment;
import com.lorlezo.module_my.fragment.SystemMessageFragment;
import com.lorlezo.module_my.fragment.myorder.MyOrderItemFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.BooleanSupplier;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53 to 57 and 59 on their screens: logging out, work department, orders, system messages, favourite posts, about;
 * and the screens opened from them: follows, an order's flow, a new password after the SMS code. */
@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {

    String phone;

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** Signs a new user in with a password, saved the way the login screen saves it. */
    @Before
    public void login() {
        phone = "136" + (10000000 + (int) (Math.random() * 89999999));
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
    public void placedOrderWaitsForPaymentWithItsDetail() throws Exception {
        String orderId = AllModelSingleton.INSTANCE.getIiKuLineModel().addOrder("1", "", "2", "0", "1", "301", "口腔执医通关教材", "59.00", "",
                "", "", "", "0", "0.00", "", "", "", "", "", "", "", "", "", null, null, null, "", "", null, null).blockingFirst().getOrderid();
        MyOrderNewActivity activity = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get();
        MyOrderItemFragment waiting = MyOrderItemFragment.Companion.getInstance("0");
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, waiting).commitNow();
        await(() -> waiting.getMAdapter() != null && !waiting.getMAdapter().getData().isEmpty());
        assertEquals(orderId, ((OrderDetailData) waiting.getMAdapter().getData().get(0)).getOrderid());
        assertEquals(1, waiting.getMAdapter().getData().size());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetailActivity.class).putExtra("order_id", orderId);
        Activity detail = Robolectric.buildActivity(MyOrderDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.titleName);
        await(() -> "等待支付".contentEquals(title.getText()));
        assertEquals("等待支付", title.getText().toString());
        assertEquals("删除订单", ((TextView) detail.findViewById(R.id.btn_bottom_1)).getText().toString());
    }

    /** Job 53: logging out from the settings asks first, then the user is no longer logged in. */
    @Test
    public void settingsLogOutAfterConfirming() throws Exception {
        com.lorlezo.module_course.CourseTest.bindableDownloads();
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.setting_logout_btn).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(UserUtils.Static.isOnlyLogin());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !UserUtils.Static.isOnlyLogin());
        assertFalse(UserUtils.Static.isOnlyLogin());
        assertEquals("", UserUtils.Static.getBigUserID());
    }

    @Test
    public void systemMessagesAreUnreadOnlyOnTheFirstVisit() throws Exception {
        assertEquals(0, systemMessages().get(0).is_read());
        assertEquals(1, systemMessages().get(0).is_read());
    }

    @SuppressWarnings("unchecked")
    List<HomeMessageItemBean> systemMessages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class).putExtra("is_system_message", true);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        Fragment tabs = activity.getSupportFragmentManager().getFragments().get(0);
        SystemMessageFragment[] system = new SystemMessageFragment[1];
        await(() -> {
            for (Fragment f : tabs.getChildFragmentManager().getFragments()) if (f.getClass() == SystemMessageFragment.class) system[0] = (SystemMessageFragment) f;
            return system[0] != null && !rows((RecyclerView) system[0].requireView().findViewById(R.id.my_message_list)).isEmpty();
        });
        List<?> list = rows((RecyclerView) system[0].requireView().findViewById(R.id.my_message_list));
        assertEquals(2, list.size());
        return (List<HomeMessageItemBean>) list;
    }

    @Test
    public void workDepartmentIsSavedToTheProfile() throws Exception {
        SelectWorkDepartmentActivity activity = Robolectric.buildActivity(SelectWorkDepartmentActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter() != null && rows(list).size() > 2);
        assertEquals(3, rows(list).size());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.item_layout).performClick();
        await(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals("口腔外科", UserUtils.Static.getUserWorkDepartment());
    }

    @Test
    public void collectedPostIsListedUnderFavourites() throws Exception {
        AllModelSingleton.INSTANCE.getIiKuLineModel().experienceCollection("702", "", "", UserUtils.Static.getBigUserID()).blockingSubscribe();
        MyOrderNewActivity host = Robolectric.buildActivity(MyOrderNewActivity.class).setup().get(); // any of the module's screens
        MyExperienceCollFragment favourites = new MyExperienceCollFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, favourites).commitNow();
        RecyclerView list = favourites.requireView().findViewById(R.id.my_coll_forum_recycleview);
        await(() -> !((ExperienceItemAdapter) list.getAdapter()).getData().isEmpty());
        List<ExperienceBean> posts = ((ExperienceItemAdapter) list.getAdapter()).getData();
        assertEquals(1, posts.size());
        assertEquals("笔试两天的时间安排", posts.get(0).getTitle());
    }

    @Test
    public void aboutPageListsTheServiceQqGroups() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.about_recycle_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(3, list.getAdapter().getItemCount());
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
