/*
 * The view receives one ReTestAdData through showAdInfo and a read-only List of ReTestHomeItemData
 * through showoList. The presenter declares only the nullable app id and type setter.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ReTestAdData
import com.lorlezo.lib_model.bean.fushi.ReTestHomeItemData

interface FuShiHomeContract {
    interface Presenter : IPresenter<View> {
        fun setAppIdType(appId: String?, appType: String?)
    }

    interface View : IBaseView {
        fun showAdInfo(adInfo: ReTestAdData)
        fun showoList(mList: List<ReTestHomeItemData>)
    }
}
