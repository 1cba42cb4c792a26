/*
 * Declares a view and presenter pair whose presenter actions return nothing, so every outcome
 * reaches the screen through View calls such as loginSuccess, toNext or showVerifyDialog.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface LoginContract {
    interface Presenter : IPresenter<View> {
        fun toLogin()
        fun getVerifyCode()
        fun onCustomClick()
        /**
         * Takes the phone as an argument, unlike the one-argument version in ForgetPsdConstract,
         * even though the view also offers getPhone.
         */
        fun getMsgVerifyCode(verifyCode: String, phone: String)
        fun changeQuestionType()
    }

    interface View : IBaseView {
        fun getMsgVerifyCode(): String
        fun getPhone(): String
        fun isSelectUserAgreement(): Boolean
        fun showBackLayout()
        fun hideBackLayout()
        fun loginSuccess()
        /**
         * The presenter chooses the Boolean passed here.
         */
        fun toNext(isChooseTiKu: Boolean)
        fun showVerifyDialog(verifyData: VerifyCodeData)
    }
}
