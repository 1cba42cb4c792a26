package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku_online.contract.OnLineHomeSheetContract

/**
 * Presenter of the sheet home: the tabs are built from cached data, so refresh loads nothing.
 */
class OnLineHomeSheetPresenter : BasePresenter<OnLineHomeSheetContract.View>(), OnLineHomeSheetContract.Presenter {
    override fun refresh() {
    }
}
