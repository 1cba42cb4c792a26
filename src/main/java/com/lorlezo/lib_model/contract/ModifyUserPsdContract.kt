/*
 * Declares a view and presenter where the view supplies getPsd and getType and is told to move on
 * through toNext.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ModifyUserPsdContract {
    interface View : IBaseView {
        fun getPsd(): String
        fun getType(): Int
        fun toNext()
    }

    interface Presenter : IPresenter<View> {
        /**
         * Phone and code arrive as arguments rather than from the view.
         */
        fun modifyUserPsd(phone: String, code: String)
    }
}
