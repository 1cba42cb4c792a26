/*
 * Presenter for the bought-video web screen that only holds the shared MainModel; refresh is
 * empty, so it loads nothing itself.
 */
package com.lorlezo.module_course.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.MainModel
import com.lorlezo.module_course.contract.CourseBuyVideoListWebContract

class CourseBuyVideoListWebPresenter :BasePresenter<CourseBuyVideoListWebContract.View>(),CourseBuyVideoListWebContract.Presenter {
    var mainModel: MainModel = AllModelSingleton.getMainModel()
    override fun refresh() {
    }

}
