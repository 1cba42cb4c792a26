package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.module_course.contract.CourseDownLocalContract

/**
 * Presenter of the downloads page that holds the local video and audio tabs; the tabs load
 * their own lists.
 */
class CourseDownLocalPresenter : BasePresenter<CourseDownLocalContract.View>(), CourseDownLocalContract.Presenter {
    override fun refresh() {
    }
}
