/*
 * Lets the shop type list view and its presenter talk to each other: getData loads the list, and
 * the view receives results through showData and a refreshSuccess signal.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ShopTypeBean

import java.util.ArrayList

interface ShopTypeListContract {
    interface View : IBaseView {
        fun showData(mList: ArrayList<ShopTypeBean>)
        fun refreshSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
