/*
 * Declares an empty presenter/view pair for a course-purchase web video list that adds nothing to
 * IPresenter and IBaseView.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/**
 * 课程购买
 */
interface CourseBuyVideoListWebContract {
    interface Presenter : IPresenter<View> {

    }

    interface View : IBaseView {

    }
}
