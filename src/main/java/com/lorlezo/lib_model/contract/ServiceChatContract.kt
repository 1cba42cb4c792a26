/*
 * Declares an empty view and presenter pair that relies only on the members inherited from
 * IBaseView and IPresenter.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ServiceChatContract {
    interface View : IBaseView {
    }

    interface Presenter : IPresenter<ServiceChatContract.View> {
    }
}
