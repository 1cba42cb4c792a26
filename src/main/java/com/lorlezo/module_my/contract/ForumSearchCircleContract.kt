/*
 * Declares an empty view and presenter pair for circle search. Neither side adds methods to its
 * base interface.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

interface ForumSearchCircleContract {

    interface View : IBaseView {

    }

    interface Presenter : IPresenter<View> {

    }

}
