/*
 * The view renders one UserRankingBean and shares using a ChuShiUnlockBean. The presenter declares
 * shareClick and a nullable app id and type setter.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean
import com.lorlezo.lib_model.bean.fushi.UserRankingBean

interface ChuShiRandkingContract {
    interface Presenter : IPresenter<View> {
        fun shareClick()
        fun setAppIdType(appId: String?, appType: String?)
    }

    interface View : IBaseView {
        fun showRankingData(data: UserRankingBean)
        fun shareMaterial(unlockBean: ChuShiUnlockBean)
    }
}
