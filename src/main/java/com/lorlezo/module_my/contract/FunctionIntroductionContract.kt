/*
 * Declares an empty pair: the view and presenter add no members to their base interfaces.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface FunctionIntroductionContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
