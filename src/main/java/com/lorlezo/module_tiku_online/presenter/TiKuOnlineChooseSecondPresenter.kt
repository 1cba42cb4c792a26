package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineChooseSecondContract

/**
 * Presenter of the second level of bank choosing; the groups come from the shared view model, so
 * refresh loads nothing.
 */
class TiKuOnlineChooseSecondPresenter : BasePresenter<TiKuOnlineChooseSecondContract.View>(), TiKuOnlineChooseSecondContract.Presenter {
    override fun refresh() {
    }
}
