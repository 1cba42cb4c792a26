/*
 * An empty pair: the Presenter is typed to this View, and neither declares members of its own.
 */
package com.lorlezo.module_tiku_online.contract

interface TiKuOnlineRandomAnswerCardContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View>
    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView
}
