/*
 * The presenter takes non-null search text plus a nullable app id and type. The view shows the
 * resulting schools as a mutable list of ChuShiMaterialItemBean.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiMaterialItemBean

interface ChuShiSchoolContract {
    interface Presenter : IPresenter<View> {
        fun searchText(text: String)
        fun setAppIdType(appId: String?, appType: String?)
    }

    interface View : IBaseView {
        fun showSchoolList(list: MutableList<ChuShiMaterialItemBean>)
    }
}
