/*
 * Contract for the redeem page: the presenter loads the redeem record and checks a code, and a
 * successful check gives the view an order id.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.ConvertItemBean

interface ConvertCenterContract {
    interface View : IBaseView {
        fun showConvertRecord(list: MutableList<ConvertItemBean>)
        fun convertSuccess(orderId: String)
    }

    interface Presenter : IPresenter<View> {
        fun getConvertRecord()
        fun checkConvertCode(code: String)
    }
}
