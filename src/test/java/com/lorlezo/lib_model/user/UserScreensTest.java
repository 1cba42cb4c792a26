package com.lorlezo.lib_model.user;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorlezo.lib_model.activity.ScanQrCodeActivity;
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
 * lib_model's screens that no tap in the app opens: the school list (job 6; nothing routes to it), the book QR
 * scanner (job 7; only a scanned book's details open it, and the bank home's scan icon does nothing) and the
 * message detail (job 8). Each is opened by its route after the app's start.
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

    @Test
    public void messageDetailShowsTheReplyToTheUsersComment() {
        Launcher l = Launcher.signIn("15300000081", "口腔执业医师");
        com.lorlezo.lib_model.model.TiKuLineModel model = com.lorlezo.lib_model.model.AllModelSingleton.INSTANCE.getIiKuLineModel();
        String app = "westernmd_1011", me = com.lorlezo.lib_model.util.UserUtils.Static.getUserID();
        // the user's comment on a question, then another user's reply to it, as the comment screens send them
        model.addComment(me, app, "zhuanshuo", "q1", "上颌第一磨牙三个根", "", "chapter", "", "").blockingSubscribe();
        String comment = model.getCommentByQuestionID(me, app, "zhuanshuo", "chapter", 1, 20, "q1", "").blockingFirst().getList().get(0).getComment_id();
        server.Store store = Launcher.backend.store;
        String mine = com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().getValue("token", "").toString();
        server.Store.User other = store.userByPhone("15300000082", true);
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("token", store.newToken(other));
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("big_user_id", other.id);
        model.addComment(other.id, app, "zhuanshuo", "q1", "记得很准", "", "chapter", comment, me).blockingSubscribe();
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("token", mine);
        com.lorlezo.lib_model.util.SharedPreferencesUtil.getInstance().putValue("big_user_id", me);
        String message = model.getPersonalMessageList(1, 20).blockingFirst().get(0).getId();
        ARouter.getInstance().build("/lib_model/MessageInfoActivity").withString("message_id", message).navigation(l.top());
        l.follow();
        assertTrue(l.screen(), l.shows("用户0082") && l.shows("记得很准") && l.shows("用户0081 (我):") && l.shows("上颌第一磨牙三个根")
                && l.shows("查看原题 >"));
    }
}
