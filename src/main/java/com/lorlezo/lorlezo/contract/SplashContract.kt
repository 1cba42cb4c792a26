/*
 * Declares the splash screen's Presenter and View pair; View refreshes with String data and must
 * also supply a Context through getContext.
 */
package com.lorlezo.lorlezo.contract

import android.content.Context
import com.lorlezo.lib_model.base.interfaces.IBaseRefreshView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface SplashContract {
    interface Presenter: IPresenter<View> {
        fun getStartData()
        fun goToMain()
        fun toExamine()

    }
    interface View: IBaseRefreshView<String> {
        fun loadADImage()
        fun getExamine(string: String)
        fun getContext():Context
    }
}
