package com.lorlezo.module_tiku.contract

/**
 * Contract of the question-bank home (TiKuHomeOnlineFragment and TiKuHomeOnlinePresenter).
 */
interface TiKuHomeOnlineContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View>

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView
}
