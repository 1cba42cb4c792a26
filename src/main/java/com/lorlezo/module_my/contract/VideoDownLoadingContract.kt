/*
 * Declares the contract for a video downloading list. The view reports whether it has data,
 * exposes its Intent and toggles edit controls, and the presenter handles the edit click.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface VideoDownLoadingContract {
    interface View : IView {
        fun showEdit(isShow: Boolean)
        fun getHaveData():Boolean
        fun getIntent(): Intent
    }

    interface Presenter : IPresenter<View> {
        /**
         * The method returns a Boolean, while the View's showEdit also takes a Boolean to show or
         * hide edit controls.
         */
        fun onEditClick():Boolean

    }
}
