package com.lorlezo.lib_model.base.interfaces

/**
 * A screen with pull-to-refresh: the presenter reports how a refresh of M ended.
 */
interface IBaseRefreshView<M> : IBaseView {
    fun hideRefresh()
    fun showRefreshSuccess(value: M)
    fun showRefreshFail()
}
