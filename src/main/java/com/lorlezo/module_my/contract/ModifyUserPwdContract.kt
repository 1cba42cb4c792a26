/*
 * This is the contract for the password change step. The presenter checks an email for a given
 * type, fetches a verification code for a phone, then a message code with it, or sends an email
 * code. The view hears that the email passed, shows the verification dialog and may supply a
 * Context.
 */
package com.lorlezo.module_my.contract

import android.content.Context
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface ModifyUserPwdContract {
    interface View : IBaseView {
        fun checkEmailSuccess()
        /**
         * Nullable, so callers must cope with a view that has no Context.
         */
        fun getCurrentContext(): Context?
        fun showVerifyDialog(data: VerifyCodeData)
    }

    interface Presenter : IPresenter<View> {
        fun checkEmail(email: String, type: String)
        fun getVerifyCode(phone: String)
        fun getMsgCode(phone: String, verifyCode: String)
        fun getEmailCode(email: String)
    }
}
