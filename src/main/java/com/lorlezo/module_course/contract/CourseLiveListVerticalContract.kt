package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate

/**
 * Contract for the vertical live list: lives grouped under "year-month" headers.
 */
interface CourseLiveListVerticalContract {
    interface View : IBaseView {
        /** true lists every live; false only the unlocked ones. */
        fun getIsAll(): Boolean
        /** Month keys ("2024-3") each followed by that month's lives. */
        fun showData(list: ArrayList<Any>)
        fun showUnlockingDialog(item: ItemCourseLiveDate?)
        fun adapterRefresh()
        fun closeDialogInUi(content: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun liveMakeClick(item: ItemCourseLiveDate?)
        fun goCourseClick(item: ItemCourseLiveDate?)
        fun addPraiseShare(item: ItemCourseLiveDate?)
    }
}
