package com.lorlezo.lib_model.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.contract.EmptyContract

/**
 * Presenter that does nothing, for screens built on EmptyContract.
 */
class EmptyPresenter : BasePresenter<EmptyContract.View>(), EmptyContract.Presenter {
    override fun refresh() {}
}
