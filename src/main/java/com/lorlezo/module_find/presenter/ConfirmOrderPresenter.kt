/*
 * Runs an order-confirmation screen: it checks the view's pay type and address, turns the
 * per-address buy counts into a JSON list, and submits the order through the line model. On
 * success it stores the order details in SharedPreferences and MMKV and hands the order to the
 * view to start payment. It also loads the default address, fetches the delivery fee for the
 * chosen address split, and loads the usable and unusable coupon lists. Every Rx call subscribes
 * on the io scheduler, delivers on the main thread and is registered with addDispose. addOrder and
 * getDeliveryPrice both refill addressList, and the coupon popup reuses the list that
 * getCouponList cached.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.DeliveryAddressBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.module_find.contract.ConfirmOrderContract
import com.tencent.mmkv.MMKV
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.Serializable

class ConfirmOrderPresenter : BasePresenter<ConfirmOrderContract.View>(), ConfirmOrderContract.Preseneter {
    private var model: FindModel = AllModelSingleton.getFindModel()
    private var mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Set by pay when an order succeeds, and reset to null when a submission fails.
     */
    var addOrderData: AddOrderData? = null
    /**
     * Cleared and refilled on each call to addOrder or getDeliveryPrice, so it holds whichever
     * split was built last.
     */
    val addressList: java.util.ArrayList<DeliveryAddressBean> = ArrayList()
    /**
     * Replaced only inside getCouponList, and empty until that runs.
     */
    private var mCouponList: List<CouponItemBean> = ArrayList()
    /**
     * Takes the server's order id once addOrder succeeds.
     */
    var mOrderId = ""
    override fun refresh() {

    }

    override fun addOrder(goodsData: GoodsDetailData, addr_id: String, fee: String, goods_quantity: String, order_amount: String, user_code: String, code_discount: String, code_user_id: String, goods_rebate_mony: String, offline_coupons: String, address: MutableList<AddressData>, coupon_receive_id: String?, input_name: String?, input_code: String?, market_id: String?, group_activity_id: String?) {
        // The group rule is turned into JSON before validation, so this runs even when the checks
        // below stop the order.
        val rule = Gson().toJson(goodsData.grounp_rule)
        // A pay type of "0" counts as none chosen, so the request goes out only when a pay type is
        // set and addressIsOk holds.
        if (mView.getPayType() == "0") {
            ToastUtils.showShort("请选择支付类型")
        } else {
            if (!mView.addressIsOk()) {
                ToastUtils.showShort("请选择地址")
            } else {
                // For example, entries (A, buy_num 2) and (B, buy_num 1) become [{addr_id A,
                // quantity "2"}, {addr_id B, quantity "1"}], which is sent as JSON.
                addressList.clear()
                for (addressData in address) {
                    val bean = DeliveryAddressBean()
                    bean.addr_id = addressData.addr_id
                    bean.quantity = addressData.buy_num.toString()
                    addressList.add(bean)
                }
                // Null goods id, name and discount range are sent as empty strings, and the coupon
                // is sent through its toString.
                val disposable = mLineModel.addOrder(mView.getPayType(), goodsData.service_type,
                        "1",
                        "1",
                        goods_quantity, goodsData.goods_id
                        ?: "", goodsData.goods_name
                        ?: "", order_amount, goodsData.discount_range
                        ?: "", mView.getSelectGoodsInfo(), goodsData.valid_time.toString(),
                        goodsData.valid_date.toString(), "0", fee,
                        addr_id, rule, goodsData.coupon?.toString()
                        ?: "", user_code,
                        code_discount, code_user_id, goods_rebate_mony, offline_coupons,
                        Gson().toJson(addressList), coupon_receive_id, input_name, input_code,
                        mView.appId, mView.appType, market_id, group_activity_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            mOrderId = it.orderid
                            pay(it)
                            // The order's creation time is stored under the order id itself as the
                            // key.
                            SharedPreferencesUtil.getInstance().putValue(it.orderid, it.ctime)
                        }, {
                            // Clears any earlier order so that a failed submission leaves no order
                            // held.
                            addOrderData = null
                            ToastUtils.showShort(WebManager.setThrowable(it))
                        })
                addDispose(disposable)
            }
        }
    }

    override fun getDefaultAddress() {
        val disposable = mLineModel.getDefaultAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // no default address yet: the reply has no data, and the page stays on "add an address"
                    it.data?.let { address -> mView.setAddressInfo(address, false) }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    /**
     * Saves the order id, agreement, course type, goods id and app type to local storage before
     * the view starts payment, so the payment flow can read them back.
     */
    private fun pay(addOrderData: AddOrderData) {
        this.addOrderData = addOrderData
        SharedPreferencesUtil.getInstance().putValue("order_item_order_id", addOrderData.orderid)
        SharedPreferencesUtil.getInstance().putObject("agreement_bean", addOrderData.agreement as Serializable)
        SharedPreferencesUtil.getInstance().putValue("order_from_type", addOrderData.courseType)
        SharedPreferencesUtil.getInstance().putValue("order_goods_id", addOrderData.goods_id)
        MMKV.defaultMMKV().encode("order_app_type",mView.appType)
        mView.startPayMent(addOrderData)
    }

    override fun getDeliveryPrice(goods_id: String, address: MutableList<AddressData>,
                                  goods_info: ArrayList<GoodsOneItemData>) {
        // Builds the address list the same way addOrder does, so the fee matches the split that
        // will be ordered.
        addressList.clear()
        for (addressData in address) {
            val bean = DeliveryAddressBean()
            bean.addr_id = addressData.addr_id
            bean.quantity = addressData.buy_num.toString()
            addressList.add(bean)
        }
        val disposable = mLineModel.getDeliveryPrice(goods_id, Gson().toJson(addressList), Gson().toJson(goods_info))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A failed request does nothing, so the shown fee stays as it was.
                    mView.calculateTotalDeliveryPrice(it.fee)
                }) {}
        addDispose(disposable)
    }

    override fun getCouponList(money: String, goodsId: String, isGroup: Boolean) {
        // Sends the same request as getCouponUnList except with flag "0" in place of "1", asking
        // for page 1 with a size of 2000.
        val disposable = model.getCouponList(money, goodsId, "0", 1, 2000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // For a group purchase the fetched list is dropped, and the view gets whatever
                    // was cached before, which is empty if nothing was loaded earlier.
                    if (!isGroup) {
                        mCouponList = it
                    }
                    mView.showCouponList(mCouponList)
                }, {
                    // On failure the cache is emptied, so the view shows no coupons.
                    mCouponList = ArrayList()
                    mView.showCouponList(mCouponList)
                })
        addDispose(disposable)
    }

    /**
     * Returns the cached list without making a request.
     */
    override fun getCouponList(): List<CouponItemBean> {
        return mCouponList
    }

    override fun getCouponUnList(money: String, goodsId: String) {
        // The wait dialog is hidden whether the call succeeds or fails.
        mView.showWaitDialog("加载中")
        val disposable = model.getCouponList(money, goodsId, "1", 1, 2000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // The popup gets the cached list from getCouponList together with the fresh
                    // result; on failure the second list is empty.
                    mView.showCouponPop(mCouponList, it)
                }, {
                    mView.hideDialog()
                    mView.showCouponPop(mCouponList, ArrayList())
                })
        addDispose(disposable)
    }

}
