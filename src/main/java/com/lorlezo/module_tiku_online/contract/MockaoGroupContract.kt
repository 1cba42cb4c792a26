/*
 * Connects a grouped list view with its presenter. The presenter gets the app id and type through
 * setAppIdType and then takes an Int selection flag in getSelectData. The view has callbacks for a
 * MockaoGroupBean list, a CategoryInfo, a list of image URL strings and clearing the selection.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.online.CategoryInfo
import com.lorlezo.module_tiku_online.bean.MockaoGroupBean

interface MockaoGroupContract {
    interface View : IBaseView {
        fun mockaoList(list: List<MockaoGroupBean>)
        fun showSheetInfo(data: CategoryInfo)
        fun showSheetInfoImg(listUrl: List<String>)
        fun resetSelect()
    }

    interface Presenter : IPresenter<View> {
        /**
         * Both arguments are nullable, so an implementation must handle a missing app id or type.
         */
        fun setAppIdType(appId: String?, appType: String?)
        fun getSelectData(isSelect: Int)
        /**
         * Unlike the other calls here, unlock names its target by sheet id and product id.
         */
        fun unlock(sheet_id: String, product_id: String)
    }
}
