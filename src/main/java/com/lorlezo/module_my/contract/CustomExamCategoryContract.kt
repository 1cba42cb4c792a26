/*
 * The view accepts a category list that may be null; the presenter adds nothing beyond IPresenter.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.personal.CustomExamBean

interface CustomExamCategoryContract {
    interface View : IBaseView {
        fun showData(list: List<CustomExamBean>?)
    }

    interface Presenter : IPresenter<View>
}
