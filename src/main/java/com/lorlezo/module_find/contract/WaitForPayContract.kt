package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.AddOrderData

/**
 * An order created but not paid yet: its price, and paying it again with the chosen pay type.
 */
interface WaitForPayContract {
    interface View : IBaseView {
        fun showPrice(price: String)
        fun startPayMent(order: AddOrderData)
    }

    interface Preseneter : IPresenter<View> {
        fun checkOrderActive(orderId: String, payType: String, isGroup: Boolean, marketId: String?, appId: String, appType: String, isPayTypeChange: Boolean)
    }
}
