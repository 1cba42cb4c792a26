package com.lorlezo.module_my;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.bean.linetiku.HomeMessageItemBean;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.activity.MessageActivity;
import com.lorlezo.module_my.activity.ModifyUserPwdNextActivity;
import com.lorlezo.module_my.activity.SelectWorkDepartmentActivity;
import com.lorlezo.module_my.fragment.SystemMessageFragment;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens of the "my" pages that the start-based tests do not reach: system messages read once, the work department
 * (no screen opens it), a new password after the SMS code. */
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
