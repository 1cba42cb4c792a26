package com.lorlezo.module_course.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemCourseLiveDate

/**
 * Contract for the live calendar: days with lives are marked, a chosen day lists its lives.
 */
interface CourseLiveListContract {
    interface View : IBaseView {
        /** true lists every live; false only the free and unlimited ones. */
        fun getIsAll(): Boolean
        fun showCalendarDate(map: HashMap<String, com.haibin.calendarview.Calendar>)
        fun showLiveList(list: ArrayList<ItemCourseLiveDate>)
        fun showUnlockingDialog(item: ItemCourseLiveDate?)
        fun adapterRefresh()
        fun closeDialogInUi(content: String)
    }

    interface Presenter : IPresenter<View> {
        fun getLiveDateList()
        fun findLiveList(year: Int?, month: Int?, day: Int?)
        fun liveMakeClick(item: ItemCourseLiveDate?)
        fun goCourseClick(item: ItemCourseLiveDate?)
        fun addPraiseShare(item: ItemCourseLiveDate?)
    }
}
