package com.lorlezo.lib_model.user;

import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lib_model.activity.WebViewActivity;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.R;
import com.lorlezo.lorlezo.activity.HomePageActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Login from the app's start (the SMS code, the password and a forgotten one, and the login screen's links), each by taps past the first run's consent. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** The login screen, past the first run's consent. */
    private static Launcher loginScreen() {
        Launcher l = Launcher.launch(null);
        l.tap(R.id.tv_agree);
        assertEquals(LoginActivity.class, l.top().getClass());
        return l;
    }

    /** A user made by signIn (SMS login, password Launcher.PASSWORD, one bank) who then logs out in 我 → 设置;
     * the app rests on the login screen. */
    private static Launcher signedOut(String phone) {
        Launcher l = Launcher.signIn(phone, "口腔执业医师");
        l.tapText("我").tapText("设置").tap(R.id.setting_logout_btn).tap(android.R.id.button1);
        assertEquals(l.screen(), LoginActivity.class, l.top().getClass());
        assertFalse(UserUtils.Static.isOnlyLogin());
        // Umeng's common SDK, started after consent, finds a share SDK it supports: it shows no warning toast
        assertFalse(ShadowToast.showedToast("基础组件库9.3.x版本仅支持6.2.0及更高版本推送SDK、7.1.0及更高版本分享SDK。"));
        return l;
    }

    /** Asks for an SMS code on the shown screen (phone field, get-code button) through the image code dialog. */
    private static String smsCode(Launcher l, int phoneField, int getCode, String phone) {
        l.type(phoneField, phone).tap(getCode);
        String image;
        synchronized (Launcher.backend.store) {
            image = Launcher.backend.store.captchas.values().iterator().next();
        }
        l.type(R.id.et_verify_code, image).tap(R.id.tv_confirm);
        synchronized (Launcher.backend.store) {
            return (String) Launcher.backend.store.smsCodes.get(phone)[0];
        }
    }

    /** The SMS login's refusals: a wrong SMS code, then the right one for another phone than the one typed. */
    @Test
    public void smsLoginRefusesAWrongCodeAndAnotherPhone() {
        Launcher l = loginScreen();
        l.tap(R.id.verify_code_check_box);
        String sms = smsCode(l, R.id.verify_code_phone, R.id.verify_code_get_code, "13800138000");
        l.type(R.id.verify_code_msg_verify_code, sms.equals("000000") ? "111111" : "000000").tap(R.id.verify_code_login_btn);
        assertEquals("验证码不正确", toast());
        l.type(R.id.verify_code_phone, "13800138001").type(R.id.verify_code_msg_verify_code, sms).tap(R.id.verify_code_login_btn);
        assertEquals("输入手机号码与获取验证码手机号码不符", toast());
        assertEquals(LoginActivity.class, l.top().getClass());
        assertFalse(UserUtils.Static.isOnlyLogin());
    }

    /** A malformed phone and a wrong password are refused; the right one logs the user in to the bank's home. */
    @Test
    public void passwordLoginRefusesAWrongPasswordThenGoesHome() {
        Launcher l = signedOut("15000000401");
        l.tap(R.id.verify_code_psd_login);
        l.type(R.id.login_by_psd_phone, "2380013").type(R.id.login_by_psd_psd, Launcher.PASSWORD).tap(R.id.login_by_psd_loginbtn);
        assertEquals("请输入正确的手机号码", toast());
        l.type(R.id.login_by_psd_phone, "15000000401").type(R.id.login_by_psd_psd, "wrong999").tap(R.id.login_by_psd_loginbtn);
        assertEquals("手机号或密码错误", toast());
        assertFalse(UserUtils.Static.isOnlyLogin());

        l.type(R.id.login_by_psd_psd, Launcher.PASSWORD).tap(R.id.login_by_psd_loginbtn);
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        assertTrue(UserUtils.Static.isOnlyLogin());
        l.tapText("题库");
        assertTrue(l.screen(), l.shows("口腔执医"));
    }

    /** Forgot password, a wrong SMS code refused; the new password is set, and it (not the old) logs in. */
    @Test
    public void forgotPasswordSetsANewOne() {
        String phone = "15000000501";
        Launcher l = signedOut(phone);
        l.tap(R.id.verify_code_psd_login).tap(R.id.login_by_psd_forgot_psd);
        String sms = smsCode(l, R.id.forget_psd_phone, R.id.forget_psd_get_msg_code, phone);
        l.type(R.id.forget_psd_msg_verify_code, sms.equals("000000") ? "111111" : "000000").tap(R.id.forget_psd_next);
        assertEquals("验证码不正确", toast());
        l.type(R.id.forget_psd_msg_verify_code, sms).tap(R.id.forget_psd_next);
        l.type(R.id.modify_psd_psd, "new22222").type(R.id.modify_psd_psd_again, "new22222").tap(R.id.modify_psd_submit);
        assertEquals("密码修改成功，请重新登录", toast());
        l.find(R.id.verify_code_login_btn); // back on the SMS login

        l.tap(R.id.verify_code_psd_login);
        l.type(R.id.login_by_psd_phone, phone).type(R.id.login_by_psd_psd, Launcher.PASSWORD).tap(R.id.login_by_psd_loginbtn);
        assertEquals("手机号或密码错误", toast());
        l.type(R.id.login_by_psd_psd, "new22222").tap(R.id.login_by_psd_loginbtn);
        assertEquals(l.screen(), HomePageActivity.class, l.top().getClass());
        assertTrue(UserUtils.Static.isOnlyLogin());
    }

    /** From the login screen: the user agreement link opens the web page screen with its title. */
    @Test
    public void agreementLinkOpensTheWebPage() {
        Launcher l = loginScreen();
        l.tap(R.id.login_user_agreement_tv);
        assertEquals(WebViewActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("用户协议"));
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
