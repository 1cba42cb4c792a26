/*
 * Defines the course home contract for the last-played entry. The presenter fetches and opens that
 * entry, and the view has one method to show it and one to hide it.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.LastPlayBean

interface CourseHomeContract {
    interface View : IBaseView {
        fun showLastPlay(bean: LastPlayBean)
        fun hideLastPlay()
    }

    interface Presenter : IPresenter<View> {
        fun getLastPlay()
        fun goToLastPlay()
    }
}
