/*
 * The presenter fetches a look count, shares and moves on. The view shows that count and receives
 * a ChuShiUnlockBean for sharing.
 */
package com.lorlezo.module_fushi.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.fushi.ChuShiUnlockBean

interface ChuShiCJContract {
    interface Presenter : IPresenter<View> {
        fun getLookNum()
        fun shareChuShi()
        fun toNext()
        fun setAppIdType(appId: String?, appType: String?)
    }

    interface View : IBaseView {
        /**
         * The count reaches the view as a nullable String, not as a number.
         */
        fun showLookNum(num: String?)
        fun shareChuShi(unlockBean: ChuShiUnlockBean)
    }
}
