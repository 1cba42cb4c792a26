/*
 * Contract for the developer tools: clearing user answers, making a record, and iswxbind with an
 * openid and unionid. The results reach the view as text through showMessage.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface DeveloperModeContract {
    interface View : IBaseView {
        fun showMessage(s: String)
    }

    interface Presenter : IPresenter<View> {
        fun clearUserAnswer()
        fun makeRecord()
        fun iswxbind(openid: String, unionid: String)
    }
}
