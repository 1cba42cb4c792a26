/*
 * Declares the view and presenter interfaces of a code-login screen. The presenter takes the
 * launch Bundle, requests a picture check, an SMS or email code, checks input and logs in, while
 * the view shows the number, the picture dialog, a code error or success.
 */
package com.lorlezo.lib_model.contract

import android.content.Context
import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface LoginByMsgCodeContract {
    interface View : IBaseView {
        fun showPhoneNum(phone: String)
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun showCodeError()
        fun loginSuccess()
        /**
         * Lets the presenter get a Context through the view.
         */
        fun getCurrentContext(): Context
    }

    interface Presenter : IPresenter<View> {
        fun initData(bundle: Bundle?)
        fun getVerifyCode()
        fun getMsgVerifyCode(verifyCode: String)
        fun checkInputCode(codeIn: String)
        fun getEmailCode()
        fun loginByCode()
    }
}
