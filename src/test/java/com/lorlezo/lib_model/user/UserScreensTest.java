package com.lorlezo.lib_model.user;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.activity.LoginActivity;
import com.lorlezo.lib_model.activity.ScanQrCodeActivity;
import com.lorlezo.module_forum.activity.CircleItemDetailsActivity;
import com.lorlezo.lorlezo.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * lib_model's screens that no tap in the app opens: the school list (nothing routes to it), the book QR
 * scanner (only a scanned book's details open it, and the bank home's scan icon does nothing), each opened
 * by its route after the app's start; and a message from another user by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void schoolListLoadsAndFilters() {
        Launcher l = Launcher.launch(null);
        ARouter.getInstance().build("/lib_model/GraduateSchoolActivity").withString("type", "1").navigation(l.top());
        l.follow();
        RecyclerView list = (RecyclerView) l.find(R.id.rv_school);
        assertEquals(4, list.getAdapter().getItemCount());
        l.type(R.id.et_search, "华西");
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** The camera's scan result reaches the scanner's callback, as the QR view hands it on. */
    @Test
    public void bookQrCodes() {
        Launcher l = Launcher.launch("/lib_model/ScanQrCodeActivity");
        ScanQrCodeActivity a = (ScanQrCodeActivity) l.top();
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024C");
        l.follow();
        assertDialogText("此二维码还未绑定学习内容");
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024B");
        l.follow();
        assertDialogText("二维码对应题库不在当前App范围内，请使用蓝基因合并版App重新扫描");
        int refusals = refusals();
        a.onScanQRCodeSuccess("https://book.example/q?sign=BOOK2024A");
        l.follow();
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

    /** Logs the signed-in user out in 我 → 设置; the app rests on the login screen. */
    private static void logOut(Launcher l) {
        l.tapText("我").tapText("设置").tap(R.id.setting_logout_btn).tap(android.R.id.button1);
        assertEquals(l.screen(), LoginActivity.class, l.top().getClass());
    }

    /** Another user's comment on the user's post (written on the same phone after the user logged out)
     * reaches 我 → 消息 → 我的消息 once the user logs in again, and 查看帖子 opens the post. */
    @Test
    public void anotherUsersCommentOnThePostReachesMyMessages() {
        Launcher l = Launcher.signIn("15300000081", "口腔执业医师");
        l.tapText("论坛").tap(R.id.tv_send_circle);
        l.type(R.id.et_content, "第一次发帖请多指教").tap(R.id.rb_send);
        logOut(l);

        l.newUser("15300000082", "口腔执业医师").back();              // from 设置, where the login screen was opened
        l.tapText("论坛").tapText("第一次发帖请多指教");
        l.tap(R.id.lt_comment_experience).type(R.id.dialog_reply_user_write_comment, "欢迎欢迎");
        l.tap(R.id.dialog_reply_user_botton_send);
        l.tap(R.id.rl_back);
        logOut(l);

        l.tap(R.id.verify_code_psd_login);
        l.type(R.id.login_by_psd_phone, "15300000081").type(R.id.login_by_psd_psd, Launcher.PASSWORD).tap(R.id.login_by_psd_loginbtn);
        l.tapText("我").tap(R.id.my_home_message);
        assertTrue(l.screen(), l.shows("用户0082") && l.shows("评论了你的帖子") && l.shows("欢迎欢迎"));
        l.tapText("查看帖子");
        assertEquals(l.screen(), CircleItemDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("第一次发帖请多指教") && l.shows("欢迎欢迎"));
    }
}
