package com.lorlezo.lib_model.base.interfaces

/**
 * Presenter of an LceView: loads the first page and the next ones.
 */
interface LcePresenter<V : IView> : IPresenter<V> {
    fun getRefreshList()
    fun getMoreList()
}
