/*
 * Presenter whose refresh does nothing; it loads no data and keeps no state.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_my.contract.FunctionIntroductionContract

class FunctionIntroductionPresenter : BasePresenter<FunctionIntroductionContract.View>(), FunctionIntroductionContract.Presenter {
    override fun refresh() {
    }
}
