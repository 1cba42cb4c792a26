package com.lorlezo.lib_model.user;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lib_model.activity.ScanQrCodeActivity;
import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.contract.MyMessageContract;
import com.lorlezo.lib_model.presenter.MyMessagePresenter;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.Md5Util;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Launcher;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** lib_model's user screens (password login, forgot password, school list, book QR codes, message detail) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static String newPhone(String password) {
        String phone = "137" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = password;
        return phone;
    }

    /** Gives the privacy consent when the first-run screen asks for it (once per run of the tests), then opens the login screen. */
    private static void toLogin(Launcher launcher) {
        View agree = launcher.top().findViewById(R.id.tv_agree);
        if (agree != null) {
            agree.performClick();
            launcher.follow();
        }
        if (!(launcher.top() instanceof LoginActivity)) { // a returning user goes on to the home screen
            ARouter.getInstance().build("/lib_model/LoginActivity").navigation(launcher.top());
            launcher.follow();
        }
    }

    /** Welcome -> consent -> login screen -> "password login". */
    private static Launcher toPsdLogin() {
        Launcher launcher = Launcher.launch(null);
        toLogin(launcher);
        Activity login = launcher.top();
        assertEquals(LoginActivity.class, login.getClass());
        login.findViewById(R.id.verify_code_psd_login).performClick();
        launcher.follow();
        return launcher;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void passwordLoginRefusesWrongPasswordThenLogsIn() {
        String phone = newPhone(Md5Util.MD5Encode("abc12345"));
        Launcher launcher = toPsdLogin();
        Activity a = launcher.top();
        type(a, R.id.login_by_psd_phone, phone);
        type(a, R.id.login_by_psd_psd, "wrong999");
        a.findViewById(R.id.login_by_psd_loginbtn).performClick();
        launcher.follow();
        assertEquals("手机号或密码错误", toast());
        assertFalse(UserUtils.Static.isOnlyLogin());

        type(a, R.id.login_by_psd_psd, "abc12345");
        a.findViewById(R.id.login_by_psd_loginbtn).performClick();
        launcher.follow();
        assertTrue(UserUtils.Static.isOnlyLogin());
    }

    @Test
    public void passwordLoginRefusesBadPhoneFormat() {
        Launcher launcher = toPsdLogin();
        Activity a = launcher.top();
        type(a, R.id.login_by_psd_phone, "2380013");
        type(a, R.id.login_by_psd_psd, "abc12345");
        a.findViewById(R.id.login_by_psd_loginbtn).performClick();
        launcher.follow();
        assertEquals("请输入正确的手机号码", toast());
    }

    @Test
    public void forgotPasswordSetsANewOne() {
        String phone = newPhone(Md5Util.MD5Encode("old11111"));
        Launcher launcher = toPsdLogin();
        Activity a = launcher.top();
        a.findViewById(R.id.login_by_psd_forgot_psd).performClick();
        launcher.follow();
        type(a, R.id.forget_psd_phone, phone);
        a.findViewById(R.id.forget_psd_get_msg_code).performClick();
        launcher.follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String image = Launcher.backend.store.captchas.values().iterator().next();
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(image);
        dialog.findViewById(R.id.tv_confirm).performClick();
        launcher.follow();
        String sms = (String) Launcher.backend.store.smsCodes.get(phone)[0];

        type(a, R.id.forget_psd_msg_verify_code, sms.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.forget_psd_next).performClick();
        assertEquals("验证码不正确", toast());

        type(a, R.id.forget_psd_msg_verify_code, sms);
        a.findViewById(R.id.forget_psd_next).performClick();
        launcher.follow();
        type(a, R.id.modify_psd_psd, "new22222");
        type(a, R.id.modify_psd_psd_again, "new22222");
        a.findViewById(R.id.modify_psd_submit).performClick();
        launcher.follow();
        assertEquals("密码修改成功，请重新登录", toast());
        assertEquals(Md5Util.MD5Encode("new22222"), Launcher.backend.store.userByPhone(phone, false).password);
    }

    @Test
    public void schoolListLoadsAndFilters() {
        Launcher launcher = Launcher.launch(null);
        ARouter.getInstance().build("/lib_model/GraduateSchoolActivity").withString("type", "1").navigation(launcher.top());
        launcher.follow();
        Activity a = launcher.top();
        RecyclerView list = a.findViewById(R.id.rv_school);
        assertEquals(4, list.getAdapter().getItemCount());
        type(a, R.id.et_search, "华西");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void bookQrCodes() {
        Launcher launcher = Launcher.launch(null);
        ARouter.getInstance().build("/lib_model/ScanQrCodeActivity").navigation(launcher.top());
        launcher.follow();
        ScanQrCodeActivity a = (ScanQrCodeActivity) launcher.top();
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024C");
        launcher.follow();
        assertDialogText("此二维码还未绑定学习内容");
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024B");
        launcher.follow();
        assertDialogText("二维码对应题库不在当前App范围内，请使用蓝基因合并版App重新扫描");
        int refusals = refusals();
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024A");
        launcher.follow();
        assertEquals(refusals, refusals());
    }

    /** Dialogs shown so far that refuse a code. */
    private static int refusals() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            d.getWindow().getDecorView().findViewsWithText(found, "二维码", View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) n++;
        }
        return n;
    }

    private static void assertDialogText(String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
    }

    private static void logIn() {
        String phone = newPhone("pw123456");
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);
    }

    @Test
    public void myMessagesListTheUsersMessages() {
        logIn();
        Launcher launcher = Launcher.launch(null);
        AllModelSingleton.INSTANCE.getIiKuLineModel().commitConvertCode("KQZZ2024").blockingFirst();
        List<Object> shown = new ArrayList<>();
        MyMessagePresenter p = new MyMessagePresenter();
        p.takeView((MyMessageContract.View) Proxy.newProxyInstance(MyMessageContract.View.class.getClassLoader(),
                new Class[]{MyMessageContract.View.class}, (proxy, m, args) -> {
                    if (m.getName().equals("showMessageData")) shown.addAll((List<?>) args[0]);
                    return null;
                }));
        p.refreshData();
        launcher.follow();
        assertEquals(1, shown.size());
    }

    @Test
    public void messageDetailShowsTheReply() {
        logIn();
        Launcher launcher = Launcher.launch(null);
        ARouter.getInstance().build("/lib_model/MessageInfoActivity").withString("message_id", "501").navigation(launcher.top());
        launcher.follow();
        Activity a = launcher.top();
        assertEquals("小王", ((TextView) a.findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("说得好，我也是这么记的", ((TextView) a.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals("赞(3)", ((TextView) a.findViewById(R.id.tv_digg_count)).getText().toString());
        assertEquals("查看经验 >", ((TextView) a.findViewById(R.id.tv_look)).getText().toString());
    }

    /** Text of the latest toast: ToastUtils shows its text in the toast's own view (android.R.id.message). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            android.view.View v = t.getView().findViewById(android.R.id.message);
            if (v instanceof android.widget.TextView) return ((android.widget.TextView) v).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
