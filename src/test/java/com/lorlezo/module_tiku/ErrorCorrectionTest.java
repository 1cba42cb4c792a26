package com.lorlezo.module_tiku;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_tiku.activity.ErrorCorrectionActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 29: a report of an error in a question is sent and closes the screen; an empty one is refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrorCorrectionTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    private static ErrorCorrectionActivity open() {
        Store.User user = Launcher.backend.store.userByPhone("13800002929", true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ErrorCorrectionActivity.class).putExtra("question_id", "q1")
                .putExtra("app_id", "westernmd_1011").putExtra("app_type", "zhuanshuo").putExtra("tab_key", "chapter");
        ErrorCorrectionActivity a = Robolectric.buildActivity(ErrorCorrectionActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500)); // past the click trigger's 300 ms
        return a;
    }

    @Test
    public void reportIsSentAndClosesTheScreen() throws Exception {
        ErrorCorrectionActivity a = open();
        ((EditText) a.findViewById(R.id.et_explain)).setText("答案应为D，解析与答案不符");
        a.findViewById(R.id.tv_submit).performClick();
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyReportIsRefused() {
        ErrorCorrectionActivity a = open();
        a.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View text = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("内容不能为空", ((android.widget.TextView) text).getText().toString());
        assertFalse(a.isFinishing());
    }
}
