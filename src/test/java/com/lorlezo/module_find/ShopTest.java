package com.lorlezo.module_find;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorlezo.module_find.activity.ConfirmOrderActivity;
import com.lorlezo.module_find.activity.ShopDetailActivity;
import com.lorlezo.module_find.activity.ShopTypeListActivity;
import com.lorlezo.module_find.activity.WaitForPayActivity;
import com.lorlezo.module_tiku_online.activity.BookDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import start.Launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** From the app's start: the shop of the user's banks, a goods' reviews and open
 * group buys, buying (each pay way fails with no wallet, so the order waits for payment; a goods' options chosen
 * in its dialog), addresses. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    /** A new user with the 口腔执业医师 bank, on the 商城 tab. */
    static Launcher shop(String phone) {
        Launcher l = Launcher.signIn(phone, "口腔执业医师");
        l.tapText("商城");
        return l;
    }

    static String text(Launcher l, int id) {
        return ((TextView) l.find(id)).getText().toString();
    }

    /** Text of the latest toast (ToastUtils shows it in the toast's own view). */
    static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        View v = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The user's orders as the backend stand-in keeps them. */
    static List<JsonObject> orders(String phone) {
        synchronized (Launcher.backend.store) {
            return new ArrayList<>(Launcher.backend.store.orders.getOrDefault(Launcher.backend.store.userByPhone(phone, false).id, new ArrayList<>()));
        }
    }

    /** Taps the row showing text in column (0 province, 1 city, 2 district) of the area picker. */
    static void pickArea(Launcher l, int column, String text) {
        ListView province = (ListView) l.findText("北京市").getParent();
        ListView list = (ListView) ((ViewGroup) province.getParent()).getChildAt(column);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text.equals(((TextView) list.getChildAt(i)).getText().toString())) {
                l.tap(list.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no " + text + " in column " + column + ":\n" + l.screen());
    }

    /** On the address list: 新增收货地址, the form filled in (北京市 北京市 东城区), saved; back on the list. */
    static void addAddress(Launcher l, String name, String phone, String detail) {
        l.tap(R.id.address_manager_add);
        l.type(R.id.edit_user_address_receiver, name).type(R.id.edit_user_address_phone, phone).tap(R.id.edit_user_address_address);
        pickArea(l, 0, "北京市");
        pickArea(l, 1, "北京市");
        pickArea(l, 2, "东城区");
        l.type(R.id.edit_user_address_detail_address, detail).tap(R.id.edit_user_address_save);
    }

    @Test
    public void theShopShowsTheLinesOfTheUsersBanksWithTheirGoods() {
        Launcher l = shop("13800036001");
        assertTrue(l.screen(), l.shows("口腔执医"));
        assertNull(l.findText("口腔助理"));
        assertTrue(l.shows("图书教材"));
        assertTrue(l.shows("口腔执医通关教材"));
        l.tapText("视频课程");
        assertTrue(l.screen(), l.shows("口腔执医精讲班"));
    }

    @Test
    public void aLineChosenOnAllShowsItsGoodsWhoseOptionsAreBought() {
        String phone = "15500000361";
        Launcher l = Launcher.signIn(phone, "口腔执业医师", "口腔执业助理医师");
        l.tapText("商城");
        assertFalse(l.screen(), l.shows("口腔助理通关教材"));
        l.tap(R.id.iv_all_type);
        assertEquals(ShopTypeListActivity.class, l.top().getClass());
        l.tapText("口腔助理");
        assertTrue(l.screen(), l.shows("口腔助理通关教材"));

        // its options: a version, then one of its options, at that option's price
        l.tapText("口腔助理通关教材").tap(R.id.tv_button_2);
        l.tapText("2024版").tapText("单册").tap(R.id.shop_detail_dialog_buy);
        assertEquals(l.screen(), "¥78.0", text(l, R.id.confirm_order_goods_price));
        l.tap(R.id.confirm_order_address_layout);
        addAddress(l, "王医生", phone, "建国路1号");
        l.tapText("王医生   " + phone).tap(R.id.rl_alipay).tap(R.id.confirm_order_buy_now);
        assertEquals(WaitForPayActivity.class, l.top().getClass());
        JsonObject order = orders(phone).get(0);
        assertEquals("504", order.get("goods_id").getAsString());
        assertEquals("86.00", order.get("order_amount").getAsString());    // 78.00 + 8.00 freight
        assertEquals("0", order.get("pay_status").getAsString());
    }

    /** The options dialog's count shows 1 from the start; a second 版本 replaces the first, and is the one priced. */
    @Test
    public void theOptionsDialogCountsOneAndASecondVersionReplacesTheFirst() {
        Launcher l = Launcher.signIn("15500000531", "口腔执业助理医师");
        l.tapText("商城").tapText("口腔助理通关教材").tap(R.id.tv_button_2);
        assertEquals(l.screen(), "1", text(l, R.id.shop_detail_dialog_buy_num));
        String goodsPrice = text(l, R.id.shop_detail_dialog_price);
        l.tap(R.id.shop_detail_dialog_add_num);                       // a count before any 版本 keeps the goods' price
        assertEquals(l.screen(), goodsPrice, text(l, R.id.shop_detail_dialog_price));
        l.tap(R.id.shop_detail_dialog_reduce_num);
        l.tapText("2024版").tapText("2025版");
        assertEquals(l.screen(), "已选:\"2025版\"", text(l, R.id.shop_detail_dialog_select_info));
        assertFalse(l.screen(), ((android.widget.CheckBox) l.near("2024版", R.id.item_check_box)).isChecked());
        l.tapText("单册").tap(R.id.shop_detail_dialog_buy);
        assertEquals(l.screen(), "¥98.0", text(l, R.id.confirm_order_goods_price));
    }

    @Test
    public void aGoodsPageShowsItsReviewsAndAnOpenGroupIsJoined() {
        String phone = "13800037001";
        Launcher l = shop(phone);
        l.tapText("口腔执医通关教材").tapText("全部评价");            // the review block opens the full reviews
        assertEquals("全部(3)", text(l, R.id.btn_1));
        assertEquals("好评(2)", text(l, R.id.btn_2));
        assertEquals("带图(1)", text(l, R.id.btn_5));
        l.back();                                                   // closes the reviews first
        assertEquals(ShopDetailActivity.class, l.top().getClass());
        assertFalse(l.screen(), l.shows(R.id.btn_5));
        l.tap(R.id.shop_detail_share_img).tapText("微信好友");           // shared to WeChat with its page's address
        assertNotNull(l.screen(), l.away);
        l.returnToApp(java.time.Duration.ofSeconds(1)).back();

        // 口腔执医历年真题解析: 小李's group needs one more; the one that ended is not offered
        l.tapText("口腔执医历年真题解析");
        assertTrue(l.screen(), l.shows("还差1人成团"));
        l.tapText("去拼团");
        assertTrue(l.shows("拼团"));
        assertEquals("¥49.0", text(l, R.id.confirm_order_goods_price));
        l.tap(R.id.confirm_order_address_layout);
        addAddress(l, "王医生", phone, "建国路1号");
        l.tapText("王医生   " + phone);
        l.tap(R.id.rl_alipay).tap(R.id.confirm_order_buy_now);
        assertEquals(WaitForPayActivity.class, l.top().getClass());
        JsonObject order = orders(phone).get(0);
        assertEquals("1", order.get("is_group").getAsString());
        assertEquals("g1", order.get("group_activity_id").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
    }

    @Test
    public void eachPayWayLeavesTheOrderUnpaidWaitingForPayment() {
        String phone = "13800038001";
        Launcher l = shop(phone);
        // with no address the order is refused
        l.tapText("口腔执医通关教材").tap(R.id.tv_button_2);
        assertNotEquals("网络异常，您的答题记录存在丢失风险", toast()); // no default address is no error
        l.tap(R.id.confirm_order_buy_now);
        assertEquals("请选择地址", toast());
        assertEquals(ConfirmOrderActivity.class, l.top().getClass());
        assertTrue(orders(phone).isEmpty());
        l.tap(R.id.confirm_order_address_layout);
        addAddress(l, "王医生", phone, "建国路1号");
        l.tapText("王医生   " + phone);

        // two goods with each pay way: the pay way fails (no wallet), the order waits for payment; WeChat Pay
        // (WeChat is on the phone) gets a request without the app's WeChat key, which the SDK drops: the screen stays
        int[] ways = {R.id.rl_alipay, R.id.rl_wechat, R.id.rl_union};
        String[] goods = {"口腔执医通关教材", "口腔执医历年真题解析"};
        int[] buyAlone = {R.id.tv_button_2, R.id.ll_buy_now}; // the second is also sold in groups
        for (int way : ways) {
            for (int g = 0; g < goods.length; g++) {
                if (!(l.top() instanceof ConfirmOrderActivity)) l.tapText(goods[g]).tap(buyAlone[g]);
                l.tap(way).tap(R.id.confirm_order_buy_now);
                if (way == R.id.rl_wechat) {
                    assertEquals(l.screen(), ConfirmOrderActivity.class, l.top().getClass());
                } else {
                    assertEquals(l.screen(), WaitForPayActivity.class, l.top().getClass());
                    assertTrue(text(l, R.id.tv_time), text(l, R.id.tv_time).startsWith("剩余: 0小时1"));
                }
                l.back();
                l.tap(R.id.tv_left); // 离开: the order stays unpaid
                l.back();
            }
        }
        List<JsonObject> placed = orders(phone);
        assertEquals(6, placed.size());
        for (JsonObject o : placed) assertEquals("0", o.get("pay_status").getAsString());
        assertEquals("126.00", placed.get(5).get("order_amount").getAsString()); // 128.00 + 8.00 freight - 10 (满100减10)

        l.tapText("我").tap(R.id.my_home_order).tapText("待付款");
        assertTrue(l.screen(), l.shows("口腔执医通关教材"));
        assertTrue(l.shows("口腔执医历年真题解析"));
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        String phone = "13800039001";
        Launcher l = shop(phone);
        l.tapText("口腔执医通关教材").tap(R.id.tv_button_2).tap(R.id.confirm_order_address_layout);
        addAddress(l, "王医生", phone, "建国路1号");
        addAddress(l, "李医生", "13800039002", "长安街2号");
        assertTrue(l.screen(), l.shows("李医生   13800039002"));

        // the second one's street is changed
        l.tapIn("李医生   13800039002", R.id.address_manager_adapter_edit);
        l.type(R.id.edit_user_address_detail_address, "长安街8号").tap(R.id.edit_user_address_save);
        assertTrue(l.screen(), l.shows("北京市北京市东城区长安街8号"));

        // the first (the default) is deleted; the other becomes the default
        l.tapIn("王医生   " + phone, R.id.address_manager_adapter_delete_layout);
        l.tap(R.id.tv_confirm);
        assertFalse(l.shows("王医生   " + phone));
        assertTrue(l.shows("默认地址"));

        // picked, it is the order's address
        l.tapText("李医生   13800039002");
        assertEquals(ConfirmOrderActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("北京市北京市东城区长安街8号"));
    }

    /** A holder's goods page shows the bought bar, whose study list's 去学习 opens the book; bought again, the
     * already-bought dialog offers 去学习>> besides 再次购买. */
    @Test
    public void aRedeemedGoodsShowsTheBoughtBarAndTheAlreadyBoughtDialog() {
        Launcher l = Launcher.signIn("13800051061", "口腔执业医师");
        Launcher.backend.store.redeemCodes.put("TGJC5101", "501");
        l.tapText("我").tapText("兑换中心").type(R.id.et_convert, "TGJC5101").tap(R.id.rb_convert);
        l.back().back();                                                 // the notice, the exchange centre
        l.tapText("商城").tapText("口腔执医通关教材");
        assertTrue(l.screen(), l.shows("您已购买过此商品，点击立刻学习"));
        l.tapText("去学习");                                             // the study list the bought page pops up
        assertEquals(l.screen(), BookDetailsActivity.class, l.top().getClass());
        assertTrue(l.screen(), l.shows("口腔执业医师通关教材"));
        l.back().back().tap(R.id.tv_button_2);                           // the book, the list
        assertTrue(l.screen(), l.shows("您已购买过该商品，确定再次购买吗？") && l.shows("去学习>>"));
        l.tapText("再次购买");
        assertEquals(l.screen(), ConfirmOrderActivity.class, l.top().getClass());
    }

    @Test
    public void aCoursesBuyCreatesAnUnpaidOrder() {
        String phone = "13800041001";
        Launcher l = shop(phone);
        l.tapText("视频课程").tapText("口腔执医精讲班");
        l.tap(R.id.tv_button_2).tap(R.id.confirm_order_buy_now);
        assertEquals(l.screen(), WaitForPayActivity.class, l.top().getClass());
        JsonObject order = orders(phone).get(0);
        assertEquals("503", order.get("goods_id").getAsString());
        assertEquals("0", order.get("pay_status").getAsString());
    }
}
