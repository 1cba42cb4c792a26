package com.lorlezo.module_find.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_find.contract.ShopServiceAgreementContract

/**
 * The agreement page's presenter: the page shows a web address it was given, so there is nothing to load.
 */
class ShopServiceAgreementPresenter : BasePresenter<ShopServiceAgreementContract.View>(), ShopServiceAgreementContract.Presenter {
    override fun refresh() {}
}
