package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * Contract for a screen with no presenter work of its own.
 */
interface EmptyContract {
    interface View : IBaseView

    interface Presenter : IPresenter<View>
}
