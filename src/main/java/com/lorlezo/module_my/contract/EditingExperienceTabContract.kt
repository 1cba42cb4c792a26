/*
 * Pairs an empty view with a presenter that takes an optional bundle and adds an experience tab
 * built from a text content string.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface EditingExperienceTabContract {

    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun addExperienceTab(content:String)
    }

}
