package com.lorlezo.module_tiku_online.contract

/**
 * Contract of the sheet home (OnLineHomeSheetFragment); its tabs come from the cached bank lists,
 * so the presenter has nothing to load.
 */
interface OnLineHomeSheetContract {
    interface Presenter : com.lorlezo.lib_model.base.interfaces.IPresenter<View>

    interface View : com.lorlezo.lib_model.base.interfaces.IBaseView
}
