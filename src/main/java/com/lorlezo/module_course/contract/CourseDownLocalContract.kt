/*
 * Declares an empty presenter/view pair for a local course video screen that adds nothing to
 * IPresenter and IBaseView.
 */
package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter

/*
课程-本地视频列表
 */
interface CourseDownLocalContract {
    interface Presenter : IPresenter<View> {

    }

    interface View : IBaseView {

    }
}
