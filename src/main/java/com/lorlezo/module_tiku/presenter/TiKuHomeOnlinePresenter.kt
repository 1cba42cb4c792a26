/*
 * Backs the online home view by holding the MainModel taken from AllModelSingleton; refresh has an
 * empty body.
 */
package com.lorlezo.module_tiku.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_tiku.contract.TiKuHomeOnlineContract

class TiKuHomeOnlinePresenter : BasePresenter<TiKuHomeOnlineContract.View>(), TiKuHomeOnlineContract.Presenter {
    override fun refresh() {
    }


    var mainModel: MainModel = AllModelSingleton.getMainModel()

}
