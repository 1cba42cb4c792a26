/*
 * Only the view declares a member, which shows a list of MyOrderFlowBean. The presenter adds
 * nothing to its base interface.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.MyOrderFlowBean

interface MyOrderFlowContract {
    interface View : IBaseView {
        fun showOrderHistoryList(list: ArrayList<MyOrderFlowBean>)
    }

    interface Presenter : IPresenter<View>
}
