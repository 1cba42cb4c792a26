/*
 * Declares a view and presenter for a searchable list: searchTextInList returns nothing, so any
 * matches reach the screen only through a showSchoolList call.
 */
package com.lorlezo.lib_model.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.app.IdAndTitleBean

interface GraduateSchoolContract {
    interface View : IBaseView {
        fun showSchoolList(list: List<IdAndTitleBean>)
        fun getFormType(): String
    }

    interface Presenter : IPresenter<View> {
        /**
         * 在列表中搜索文本
         */
        fun searchTextInList(text: CharSequence)
    }
}
