/*
 * View and presenter interfaces: the presenter logs in from a token string, and the view hears of
 * success.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface LoginOneClickContract {
    interface View : IBaseView {
        fun loginSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun toLoginByOneClick(token: String)
    }
}
