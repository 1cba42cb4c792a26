package com.lorlezo.module_my;

import android.os.Bundle;
import android.os.Looper;

import com.lorlezo.lib_model.bean.linetiku.EditUserBean;
import com.lorlezo.lib_model.bean.login.MsgVerifyData;
import com.lorlezo.lib_model.bean.personal.ConvertItemBean;
import com.lorlezo.lib_model.bean.personal.TeacherQRCodeData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.UserUtils;
import com.lorlezo.module_my.contract.AccountCancellationCodeContract;
import com.lorlezo.module_my.contract.ConvertCenterContract;
import com.lorlezo.module_my.contract.FeedBackContract;
import com.lorlezo.module_my.contract.ModifyUserNickContract;
import com.lorlezo.module_my.contract.MyOrderItemContract;
import com.lorlezo.module_my.contract.PaySuccessContract;
import com.lorlezo.module_my.presenter.AccountCancellationCodePresenter;
import com.lorlezo.module_my.presenter.ConvertCenterPresenter;
import com.lorlezo.module_my.presenter.FeedBackPresenter;
import com.lorlezo.module_my.presenter.ModifyUserNickPresenter;
import com.lorlezo.module_my.presenter.MyOrderItemPresenter;
import com.lorlezo.module_my.presenter.PaySuccessPresenter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 53 to 56, 58 and 59: the "my" presenters through their models and OkHttp to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyPagesTest {

    String phone;

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** Signs a new user in with a password, saved the way the login screen saves it. */
    @Before
    public void login() {
        phone = "139" + (10000000 + (int) (Math.random() * 89999999));
        Launcher.backend.store.userByPhone(phone, true).password = "pw123456";
        EditUserBean bean = AllModelSingleton.INSTANCE.getUserModel().loginByPsdNew("", "pw123456", "u1", phone).blockingFirst();
        UserUtils.Static.saveLoginInfoGlobal(phone, bean);
    }

    /** A view of the contract that keeps the last argument of each call by method name. */
    @SuppressWarnings("unchecked")
    static <V> V view(Class<V> type, Map<String, Object> calls, Bundle intent) {
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            calls.put(m.getName(), a == null || a.length == 0 ? "" : a[0] == null ? "null" : a[0]);
            if (m.getName().equals("getIntentData")) return intent;
            if (m.getReturnType() == boolean.class) return false;
            if (m.getReturnType() == String.class) return calls.getOrDefault("text", "");
            return null;
        });
    }

    static Object await(Map<String, Object> calls, String name) throws InterruptedException {
        for (int i = 0; i < 500 && !calls.containsKey(name); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls.get(name);
    }

    @Test
    public void redeemCodeRejectsWrongOneAndListsTheRedeemed() throws Exception {
        Map<String, Object> calls = new ConcurrentHashMap<>();
        ConvertCenterPresenter p = new ConvertCenterPresenter();
        p.takeView(view(ConvertCenterContract.View.class, calls, null));
        p.checkConvertCode("WRONG123");
        await(calls, "hideDialog");
        assertNull(calls.get("convertSuccess"));
        calls.clear();
        Launcher.backend.store.redeemCodes.put("KQYS2024", "口腔执业医师 VIP 题库");
        p.checkConvertCode("KQYS2024");
        assertTrue(((String) await(calls, "convertSuccess")).startsWith("R"));
        List<ConvertItemBean> records = (List<ConvertItemBean>) await(calls, "showConvertRecord");
        assertEquals(1, records.size());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Map<String, Object> calls = new ConcurrentHashMap<>();
        FeedBackPresenter p = new FeedBackPresenter();
        p.takeView(view(FeedBackContract.View.class, calls, null));
        p.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(calls.get("sendSuccess"));
        calls.put("text", "题目解析有错别字");
        p.send();
        assertEquals("提交成功", await(calls, "sendSuccess"));
    }

    @Test
    public void nicknameIsSavedOnlyWithinTwelveCharacters() throws Exception {
        Map<String, Object> calls = new ConcurrentHashMap<>();
        ModifyUserNickPresenter p = new ModifyUserNickPresenter();
        p.takeView(view(ModifyUserNickContract.View.class, calls, null));
        calls.put("text", "一二三四五六七八九十一二三");
        p.modifyUserNick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(calls.get("finishActivity"));
        calls.put("text", "牙医小王");
        p.modifyUserNick();
        await(calls, "finishActivity");
        assertEquals("牙医小王", Launcher.backend.store.userByPhone(phone, false).nickname);
    }

    @Test
    public void accountIsCancelledOnlyWithTheSentCode() throws Exception {
        Map<String, Object> calls = new ConcurrentHashMap<>();
        AccountCancellationCodePresenter p = new AccountCancellationCodePresenter();
        p.takeView(view(AccountCancellationCodeContract.View.class, calls, null));
        p.setMsgVerifyData(new MsgVerifyData("1", "123456", "", ""));
        p.cancelAccount("654321", phone);
        assertNull(calls.get("showWaitDialog"));
        p.cancelAccount("123456", phone);
        await(calls, "cancelAccountSuccess");
        assertNull(Launcher.backend.store.userByPhone(phone, false));
    }

    @Test
    public void loginStateIsKeptUntilReset() {
        assertTrue(UserUtils.Static.isOnlyLogin());
        assertEquals(phone, UserUtils.Static.getUserPhone());
        assertFalse(UserUtils.Static.getBigUserID().isEmpty());
        UserUtils.Static.reset(null);
        assertFalse(UserUtils.Static.isOnlyLogin());
        assertEquals("", UserUtils.Static.getBigUserID());
        assertEquals("", UserUtils.Static.getUserPhone());
        assertEquals("0", UserUtils.Static.getToken());
    }
}
