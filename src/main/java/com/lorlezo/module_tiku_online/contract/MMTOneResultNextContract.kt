/*
 * Pairs a view that adds nothing to IBaseView with a presenter whose only call, getQuestions,
 * takes sheet, sheet type and app identifiers and has no matching view callback.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface MMTOneResultNextContract {
    interface View : IBaseView {
    }

    interface Presenter : IPresenter<View> {
        fun getQuestions(sheetId: String, sheetTypeId: String, appId: String, appType: String)
    }
}
