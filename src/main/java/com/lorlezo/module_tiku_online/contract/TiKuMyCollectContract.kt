/*
 * Pairs a Presenter that loads tabs and refreshes data with a View that takes CustomTabEntity
 * items for its tab layout.
 */
package com.lorlezo.module_tiku_online.contract

import java.util.ArrayList

interface TiKuMyCollectContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View> {
        fun getTab()
        fun updateData()
    }

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView {
        fun updateDataView()
        fun setTabData(list: ArrayList<com.flyco.tablayout.listener.CustomTabEntity>)
    }
}
