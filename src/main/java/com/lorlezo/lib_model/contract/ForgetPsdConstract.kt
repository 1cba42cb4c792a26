/*
 * Declares a view and presenter pair whose presenter actions all return nothing, so input comes
 * from the view's getters and results go back through toNext or showVerifyDialog.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface ForgetPsdConstract {
    /**
     * Extends IView, while the other contracts here extend IBaseView.
     */
    interface View : IView {
        fun getMsgCode(): String
        fun getPhone(): String
        fun toNext()
        fun showVerifyDialog(verifyData: VerifyCodeData)
    }

    interface Presenter : IPresenter<View> {
        fun getVerifyCode()
        fun getMsgVerifyCode(verifyCode: String)
        fun checkMobile()
    }
}
