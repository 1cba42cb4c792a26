/*
 * The presenter picks a major by position and a hospital by school name and id, then commits or
 * opens a ranking. The view echoes the chosen names as nullable strings and shows a commit dialog.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ChuShiMaterialContract {
    interface Presenter : IPresenter<View> {
        fun getZhuanye(position: Int)
        fun getHospital(schoolName: String?, schoolId: String?)
        fun commit()
        fun goToChuShiRanking()
        fun setAppIdType(appId: String?, appType: String?)
    }

    interface View : IBaseView {
        fun showHospitalName(name: String?)
        fun showZhuanyeName(name: String?)
        fun showCommitDialog()
    }
}
