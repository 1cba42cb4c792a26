/*
 * Declares a view and a presenter, named Preserent as it stands, whose single action loginByPsd
 * returns nothing. The view supplies getPsd and getPhone and receives loginSuccess or the
 * back-layout toggles.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LoginByPsdConstract {
    interface View : IBaseView {
        fun getPsd(): String
        fun getPhone(): String
        fun showBackLayout()
        fun hideBackLayout()
        fun loginSuccess()
    }

    interface Preserent : IPresenter<View> {
        fun loginByPsd()
    }
}
