/*
 * Besides hospital and major selection and commit, the presenter declares getTiKuService,
 * pullFillIn and a goToChuShiRanking that takes a left flag. Its setAppIdType also carries a rank
 * type, an isOther flag and a sheet id. The view adds goTiKuService with a count string and
 * showOtherStyle.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface MocKaoMaterialContract {
    interface Presenter : IPresenter<View> {
        fun getTiKuService()
        fun getHospital(schoolName: String?, schoolId: String?)
        fun commit()
        fun getZhuanye(position: Int)
        fun pullFillIn()
        fun goToChuShiRanking(isLeft: Boolean)
        //复试材料
        fun setAppIdType(rankType: Int, isOther: Boolean, sheetId: String?, appId: String?, appType: String?)
    }

    interface View : IBaseView {
        fun showHospitalName(name: String?)
        fun showZhuanyeName(name: String?)
        fun showCommitDialog()
        fun goTiKuService(num: String)
        fun showOtherStyle()
    }
}
