package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku_online.contract.RandQuestionContract

/**
 * Presenter of the random-practice entry page, whose contract has no calls: refresh loads nothing.
 */
class RandQuestionPresenter : BasePresenter<RandQuestionContract.View>(), RandQuestionContract.Presenter {
    override fun refresh() {
    }
}
