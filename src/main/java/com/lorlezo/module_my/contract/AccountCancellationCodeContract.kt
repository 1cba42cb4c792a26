/*
 * Contract for the account-cancellation code step. The presenter fetches a verify code for a
 * dialog, requests the message code with that verify code, then cancels using the message code and
 * phone. The view hears of success through cancelAccountSuccess.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface AccountCancellationCodeContract {
    interface View : IBaseView {
        fun showVerifyDialog(verifyData: VerifyCodeData)
        fun cancelAccountSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getVerifyCode()
        fun getMsgCode(verifyCode: String)
        fun cancelAccount(code: String, phone: String)
    }
}
