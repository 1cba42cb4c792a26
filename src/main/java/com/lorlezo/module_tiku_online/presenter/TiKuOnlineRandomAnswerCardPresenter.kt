package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_tiku_online.contract.TiKuOnlineRandomAnswerCardContract

/**
 * Presenter of the random-practice answer card, whose contract has no calls: the card is built from
 * the questions already held in QuestionConstants, so refresh loads nothing.
 */
class TiKuOnlineRandomAnswerCardPresenter : BasePresenter<TiKuOnlineRandomAnswerCardContract.View>(), TiKuOnlineRandomAnswerCardContract.Presenter {
    override fun refresh() {
    }
}
