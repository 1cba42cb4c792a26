/*
 * The presenter reads its arguments from a Bundle, then resets the password to the one given. The
 * view adds no members.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ModifyUserPwdNextContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View> {
        fun initData(bundle: Bundle?)
        fun resetPwd(pwd: String)
    }
}
