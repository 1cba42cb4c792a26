/*
 * Defines the tabbed video download screen contract. The view builds its tabs from titles and
 * fragments, shows an edit state and can be told which tab to select. The presenter handles edit
 * clicks and tab selection.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import androidx.fragment.app.Fragment
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView

interface CourseVideoDownContract {
    interface View : IView {
        fun getIntent(): Intent?
        fun setTitles(list: Array<String>, fragments: ArrayList<Fragment>)
        fun setEditState(isEdit: Boolean)
        fun setTabSelectedPosition(currentPosition: Int)
    }

    interface Presenter : IPresenter<View> {
        fun onEditClick(currentTabPosition: Int)
        fun onTabSelect(position: Int)
    }
}
