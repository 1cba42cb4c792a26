package com.lorlezo.module_find;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorlezo.lib_model.bean.find.AddressData;
import com.lorlezo.lib_model.bean.find.OrderDetailData;
import com.lorlezo.lib_model.model.AllModelSingleton;
import com.lorlezo.lib_model.util.RestartUtils;
import com.lorlezo.lib_model.util.SharedPreferencesUtil;
import com.lorlezo.module_find.activity.AddressManagerActivity;
import com.lorlezo.module_find.activity.ConfirmOrderActivity;
import com.lorlezo.module_find.activity.GoodsAppraiseActivity;
import com.lorlezo.module_find.activity.NewRankActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_find.activity.WaitForPayActivity;
import com.lorlezo.module_find.fragment.EditUserAddressFragment;
import com.lorlezo.module_find.fragment.GoodsAppraiseFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import server.Store;
import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 37-39: goods detail and group buy, buying (the order is created and left unpaid), addresses, reviews, rankings. */
@RunWith(RobolectricTestRunner.class)
public class ShopBuyTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    static void login(String phone) {
        Store.User user = Launcher.backend.store.userByPhone(phone, true);
        SharedPreferencesUtil.getInstance().putValue("token", Launcher.backend.store.newToken(user));
        SharedPreferencesUtil.getInstance().putValue("big_user_id", user.id);
        SharedPreferencesUtil.getInstance().putValue("is_login_700", true);
        RestartUtils.getInstance().setAppStatus(2); // as after the splash screen: no restart
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(25);
        }
    }

    /** The next activity the app asked to start. */
    static Intent next() throws InterruptedException {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity started", started[0]);
        return started[0];
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void groupGoodsOffersBuyingAloneOrOpeningAGroup() throws Exception {
        login("13800005701");
        ShopDetailActivity a = open(ShopDetailActivity.class, new Intent().putExtra("goods_id", "502"));
        await(() -> text(a, R.id.tv_button_2).startsWith("立即开团"));
        assertEquals("口腔执医历年真题解析", text(a, R.id.shop_detail_name));
        assertEquals("立即开团\n¥49.00", text(a, R.id.tv_button_2));
        assertEquals("¥68.00", text(a, R.id.tv_buy_now_price));
        assertEquals(View.VISIBLE, a.findViewById(R.id.shop_detail_comment_no_comment).getVisibility());
        a.findViewById(R.id.tv_button_2).performClick();
        Intent confirm = next();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertTrue(confirm.getBooleanExtra("is_from_group", false));
    }

    @Test
    public void buyingCreatesAnUnpaidOrderAtTheGoodsPricePlusFreightLessTheCoupon() throws Exception {
        login("13800005702");
        AllModelSingleton.INSTANCE.getIiKuLineModel().addOrEditUserAddress("王医生", "13800005702", "北京市", "110000", "北京市", "110100",
                "朝阳区", "110105", "建国路1号", "", "0", "").blockingFirst();
        ShopDetailActivity detail = open(ShopDetailActivity.class, new Intent().putExtra("goods_id", "501"));
        await(() -> text(detail, R.id.tv_button_2).contains("立即抢购"));
        detail.findViewById(R.id.tv_button_2).performClick();
        ConfirmOrderActivity a = open(ConfirmOrderActivity.class, next());
        // 128.00 + 8.00 freight for the one delivery address - 10 off with the 满100减10 coupon
        await(() -> text(a, R.id.confirm_order_pay_total_price).equals("¥126.0"));
        assertEquals("¥126.0", text(a, R.id.confirm_order_pay_total_price));
        assertEquals(1, rows(a.findViewById(R.id.rv_address)));
        a.findViewById(R.id.rl_wechat).performClick();
        a.findViewById(R.id.confirm_order_buy_now).performClick();
        // WeChat is not installed, so nothing is paid and the order waits for payment
        Intent waiting = next();
        assertEquals(WaitForPayActivity.class.getName(), waiting.getComponent().getClassName());
        OrderDetailData order = AllModelSingleton.INSTANCE.getIiKuLineModel().getOrderDetail(waiting.getStringExtra("order_id")).blockingFirst();
        assertEquals("0", order.getPay_status());
        assertEquals("126.00", order.getOrder_amount());
    }

    @Test
    public void anAddressNeedsAPhoneAndIsListedOnceSaved() throws Exception {
        login("13800005703");
        AddressManagerActivity a = open(AddressManagerActivity.class, new Intent());
        a.findViewById(R.id.address_manager_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditUserAddressFragment edit = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof EditUserAddressFragment) edit = (EditUserAddressFragment) f;
        assertNotNull(edit);
        View v = edit.requireView();
        ((EditText) v.findViewById(R.id.edit_user_address_receiver)).setText("王医生");
        edit.addressInfo("110000", "北京市", "110100", "北京市", "110105", "朝阳区");
        ((EditText) v.findViewById(R.id.edit_user_address_detail_address)).setText("建国路1号");
        v.findViewById(R.id.edit_user_address_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码", toast());
        assertEquals(0, AllModelSingleton.INSTANCE.getIiKuLineModel().getUserAddressList().blockingFirst().getData().size());

        ((EditText) v.findViewById(R.id.edit_user_address_phone)).setText("13800005703");
        v.findViewById(R.id.edit_user_address_save).performClick();
        await(() -> a.findViewById(R.id.address_manager_recycle) != null && rows(a.findViewById(R.id.address_manager_recycle)) == 1);
        List<AddressData> saved = AllModelSingleton.INSTANCE.getIiKuLineModel().getUserAddressList().blockingFirst().getData();
        assertEquals(1, saved.size());
        assertEquals("朝阳区", saved.get(0).getAddr_region());
        assertEquals("1", saved.get(0).is_default());
    }

    @Test
    public void reviewsCountEachGradeAndFilterToThoseWithPictures() throws Exception {
        login("13800005704");
        GoodsAppraiseActivity a = open(GoodsAppraiseActivity.class, new Intent().putExtra("goods_id", "501"));
        await(() -> text(a, R.id.btn_1).equals("全部(3)"));
        assertEquals("好评(2)", text(a, R.id.btn_2));
        assertEquals("带图(1)", text(a, R.id.btn_5));
        ((RadioButton) a.findViewById(R.id.btn_5)).setChecked(true);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof GoodsAppraiseFragment)) continue;
            GoodsAppraiseFragment g = (GoodsAppraiseFragment) f;
            await(() -> g.getCommentAdapter().getData().size() > 0);
            if (g.getAppraiseType().isEmpty()) assertEquals(3, g.getCommentAdapter().getData().size());
            if (g.getAppraiseType().equals("img")) {
                assertEquals(1, g.getCommentAdapter().getData().size());
                assertTrue(!g.isHidden());
            }
        }
    }

    @Test
    public void rankShowsTheExamineesAndAsksForAHospitalNotYetChosen() throws Exception {
        login("13800005705");
        NewRankActivity a = open(NewRankActivity.class, new Intent().putExtra("sheet_id", "301"));
        await(() -> text(a, R.id.tv_total_count).equals("6人"));
        assertEquals("92分", text(a, R.id.tv_high_score));
        assertEquals("0分", text(a, R.id.tv_my_score));
        assertEquals("第6名/6", text(a, R.id.tv_all_rank));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_hospital_edit).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_go_hospital_rank).getVisibility());
    }

    /** Text of the latest toast: ToastUtils shows its text in the toast's own view (android.R.id.message). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            View v = t.getView().findViewById(android.R.id.message);
            if (v instanceof TextView) return ((TextView) v).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
