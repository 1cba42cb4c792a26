/*
 * Pairs an order confirmation screen with its presenter: the presenter loads usable and unusable
 * coupons, the default address and the delivery cost, then submits the order. The view shows
 * coupons, the address and postage, and starts payment with the created AddOrderData. It also
 * exposes the selected goods, the pay type, and the app type and id, which the presenter can read
 * through the View.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddOrderData
import com.lorlezo.lib_model.bean.find.AddressData
import com.lorlezo.lib_model.bean.find.CouponItemBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import org.json.JSONException

interface ConfirmOrderContract {
    interface View : IBaseView {
        //展示优惠券列表
        fun showCouponList(couponList: List<CouponItemBean>)
        fun showCouponPop(useList: List<CouponItemBean>,unUseList:List<CouponItemBean>)
        /**
         * Overloaded: this form takes only a total, and the next one also takes a first-weight
         * price and an additional price.
         */
        fun calculateTotalDeliveryPrice(total: String)
        //根据库存情况实时显示物流费用情况
        fun calculateTotalDeliveryPrice(total: String,first_weight:String,additional_price: String)
        //设置地址信息
        fun setAddressInfo(addressInfo: AddressData, isAddNew: Boolean)
        fun getSelectGoodsInfo(): String
        fun addressIsOk(): Boolean//获取地址信息
        fun getPayType():String
        @Throws(JSONException::class)
        fun startPayMent(addOrderData: AddOrderData)
        /**
         * These are read-only properties, so an implementing view may back them with a val or a
         * getter.
         */
        val appType: String
        val appId: String
    }

    /**
     * Declares two getCouponList overloads: one takes the money, the goods id and a group flag,
     * and the other takes no arguments and returns a List of CouponItemBean.
     */
    interface Preseneter : IPresenter<View> {
        //获取可用优惠券列表
        fun getCouponList(total_money: String, goods_id: String, isGroup: Boolean)
        //获取不可用优惠券列表
        fun getCouponUnList(total_money: String, goods_id: String)
        //获取默认收货地址
        fun getDefaultAddress()
        //获取物流费用情况,如果有附带货品id
        fun getDeliveryPrice(goods_id:String,addressInfo: MutableList<AddressData>, selectGoodsInfo: ArrayList<GoodsOneItemData>)
        //提交订单
        fun addOrder(
            GoodsDetailData: GoodsDetailData,
            addr_id: String,
            order_postfee: String,
            order_total: String,
            order_amount: String,
            re_code: String,
            code_discount: String,
            code_user_id: String,
            rebate: String,
            offline_coupons: String,
            addressInfo: MutableList<AddressData>,
            coupon_receive_id: String?,
            order_prom_id: String?,
            order_prom_type: String?,
            par_id: String?,
            group_activity_id: String?
        )

        //获取优惠券数据
        fun getCouponList(): List<CouponItemBean>
    }
}
