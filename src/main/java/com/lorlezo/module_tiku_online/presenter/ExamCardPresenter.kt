package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku_online.contract.ExamCardContract

/**
 * Presenter of the exam answer card; the card is built from questions already loaded, so refresh
 * loads nothing.
 */
class ExamCardPresenter : BasePresenter<ExamCardContract.View>(), ExamCardContract.Presenter {
    override fun refresh() {
    }
}
