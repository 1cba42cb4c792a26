package com.lorlezo.lib_model.base.interfaces

/**
 * Load, content and error view for a paged list of T.
 */
interface LceView<T> : IBaseView {
    fun showRefreshList(resultList: MutableList<T>)
    fun showMoreList(resultList: MutableList<T>)
    fun showChanged(resultList: MutableList<T>, index: Int)
    fun showRefreshFail()
    fun showMoreFail()
}
