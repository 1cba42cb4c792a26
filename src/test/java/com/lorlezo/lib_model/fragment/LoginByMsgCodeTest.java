package com.lorlezo.lib_model.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lib_model.activity.WebViewActivity;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.lorlezo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** SMS login from the login screen: image code, SMS code, then the account is logged in; a wrong SMS code is refused. */
@RunWith(RobolectricTestRunner.class)
public class LoginByMsgCodeTest {

    private static final String PHONE = "13800138000";

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** The login screen from the app's start: past the first run's consent, or opened for a returning user. */
    static Launcher loginScreen() {
        Launcher launcher = Launcher.launch(null);
        if (launcher.top().findViewById(R.id.tv_agree) != null) { // the first run's consent, once per test run
            launcher.top().findViewById(R.id.tv_agree).performClick();
            launcher.follow();
        }
        if (!(launcher.top() instanceof LoginActivity)) { // a returning user from an earlier test goes on to home
            ARouter.getInstance().build("/lib_model/LoginActivity").navigation(launcher.top());
            launcher.follow();
        }
        assertEquals(LoginActivity.class, launcher.top().getClass());
        return launcher;
    }

    /** Job 8: the user agreement link opens the web page screen with its title. */
    @Test
    public void agreementLinkOpensTheWebPage() {
        Launcher launcher = loginScreen();
        launcher.top().findViewById(R.id.login_user_agreement_tv).performClick();
        launcher.follow();
        assertEquals(WebViewActivity.class, launcher.top().getClass());
        assertEquals("用户协议", ((TextView) launcher.top().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void smsCodeLogsIn() {
        Launcher launcher = loginScreen();
        Activity login = launcher.top();

        ((EditText) login.findViewById(R.id.verify_code_phone)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.verify_code_check_box)).setChecked(true);
        login.findViewById(R.id.verify_code_get_code).performClick();
        launcher.follow();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String image = Launcher.backend.store.captchas.values().iterator().next();
        ((EditText) dialog.findViewById(R.id.et_verify_code)).setText(image);
        dialog.findViewById(R.id.tv_confirm).performClick();
        launcher.follow();
        String sms = (String) Launcher.backend.store.smsCodes.get(PHONE)[0];

        EditText code = login.findViewById(R.id.verify_code_msg_verify_code);
        code.setText(sms.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.verify_code_login_btn).performClick();
        launcher.follow();
        assertEquals("验证码不正确", toast());
        assertEquals(LoginActivity.class, launcher.top().getClass());

        code.setText(sms);
        login.findViewById(R.id.verify_code_login_btn).performClick();
        launcher.follow();
        assertTrue(UserUtils.Static.isOnlyLogin());
        assertEquals(PHONE, UserUtils.Static.getUserPhone());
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
