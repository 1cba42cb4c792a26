package com.lorlezo.lib_model.base.interfaces

import android.os.Bundle

import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * What every screen offers its presenter: its input, dialogs, messages and closing.
 */
interface IBaseView : IView {
    fun getIntentData(): Bundle?
    fun getRxFragment(): RxFragment?
    fun showLoadingLayout()
    fun showWaitDialog(content: String)
    fun hideDialog()
    fun showError(value: String?)
    fun showSuccess(value: String)
    fun showInfo(value: String)
    fun finishActivity()
    fun finishActivityLater()
}
