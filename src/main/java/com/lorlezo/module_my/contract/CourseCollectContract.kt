/*
 * Defines the tabbed collection screen contract. The view receives tab titles with their fragments
 * and an edit state, and the presenter is told about edit clicks and tab selection by position.
 */
package com.lorlezo.module_my.contract

import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface CourseCollectContract {
    interface View : IView {
        fun setEditState(isEdit: Boolean)
        fun setTitles(list: Array<String>, fragments: ArrayList<Fragment>)

    }

    interface Presenter : IPresenter<View> {
        fun onEditClick(currentTabPosition: Int)

        fun onTabSelect(position: Int)
    }
}
