/*
 * Declares an order detail contract. The presenter deletes an order by id, checks whether an order
 * is active, and checks whether goods are offline. The view shows the order, the deletion result
 * and the offline result, and starts payment.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import org.json.JSONException

interface MyOrderDetailContract {

    interface View : IBaseView {
        fun showDeleteOrderSuccess()
        fun onCheckGoodsOfflineResult(offline: Boolean)
        fun showOrderData(data : OrderDetailData?)
        /**
         * Through this annotation, Java callers see JSONException as a checked exception that
         * implementations may throw.
         */
        @Throws(JSONException::class)
        fun startPayMent(order: OrderDetailData)
    }

    interface Presenter : IPresenter<View> {
        fun requestDeleteOrder(orderid:String)
        fun checkOrderActive(order: OrderDetailData?,isGroup:Boolean)
        fun checkGoodsOffLine(goods_id:String)
    }
}
