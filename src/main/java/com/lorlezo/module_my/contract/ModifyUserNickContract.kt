/*
 * Declares a contract for changing the nickname and password. The presenter reads the nickname
 * from the view. It fetches verify data, which the view shows in a dialog, and getMsgCode takes a
 * verify code string. modifyUserPsd then takes a code, a password and a phone.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.login.VerifyCodeData

interface ModifyUserNickContract {

    interface View : IBaseView {
        fun getUserNickName(): String
        fun modifySuccess()
        fun showVerifyDialog(verifyData: VerifyCodeData)
    }

    interface Presenter : IPresenter<View> {
        fun modifyUserNick()
        fun modifyUserPsd(code: String, pwd: String, phone: String)
        fun getVerifyCode()
        fun getMsgCode(verifyCode:String)
    }
}
