/*
 * Defines the view and presenter pair for the circle home tabs, where getTab is the request and
 * showTab is where the tab beans arrive.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleHomeItemTabBean

interface CircleHomeContract {
    interface View : IBaseView {

        /**
         * Receives the tab beans and their title strings together in one call.
         */
        fun showTab(tabList:MutableList<CircleHomeItemTabBean>,titles: Array<String>)
    }

    interface Presenter : IPresenter<View> {

        fun getTab()
    }
}
