package com.lorlezo.lib_model.base.interfaces

/**
 * A presenter is handed its view with takeView, loads with refresh, and lets go with dropView.
 */
interface IPresenter<V : IView> {
    fun takeView(view: V)
    fun dropView()
    fun refresh()
}
