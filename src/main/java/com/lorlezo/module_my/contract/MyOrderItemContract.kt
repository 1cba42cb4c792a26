/*
 * The presenter loads orders, refreshing or appending by isRefresh. It also checks whether an
 * order's goods are offline and whether an order is active, for group orders or not. The view
 * shows the list, switches load-more on or off, starts payment and receives the offline result
 * together with its order.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData

interface MyOrderItemContract {
    interface View : IBaseView {
        /**
         * The list is nullable, so the view must handle a missing list.
         */
        fun showOrderList(list: MutableList<OrderDetailData>?)
        fun disableLoadMore()
        fun enableLoadMore()
        fun startPayMent(order: OrderDetailData)
        fun onCheckGoodsOfflineResult(offline: Boolean, order: OrderDetailData)
    }

    interface Presenter : IPresenter<View> {
        fun getOrderList(isRefresh: Boolean)
        fun checkGoodsOffLine(order: OrderDetailData?)
        fun checkOrderActive(order: OrderDetailData, isGroup: Boolean)
    }
}
