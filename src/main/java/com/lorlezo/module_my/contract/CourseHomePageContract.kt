/*
 * Defines the contract for the free-class course list page. The presenter receives per-item
 * actions on ItemGratisClassBean values, such as toDetails, toLive, make, addTop and addHide. The
 * view shows the list, an empty layout and a tips animation, and can refresh.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemGratisClassBean

interface CourseHomePageContract {
    interface View : IBaseView {
        fun showGratisClassList(list: ArrayList<ItemGratisClassBean>)
        fun showNoCourseLayout()
        fun hideCourseTipsAnim()
        fun refreshData()
        /**
         * Receives ids as one String rather than as a list.
         */
        fun closeDialogInUi(ids: String)
        fun showCourseTipsAnim()
    }

    interface Presenter : IPresenter<View> {
        fun getGratisClassList()
        fun toDetails(itemGratisClass: ItemGratisClassBean)

        fun getCateIdInfo(cate_id: String, app_id: String, app_type: String)
        fun toLive(itemGratisClass: ItemGratisClassBean)
        fun make(itemGratisClass: ItemGratisClassBean)
        fun addTop(itemGratisClass: ItemGratisClassBean)
        fun addHide(itemGratisClass: ItemGratisClassBean)
        fun getHaveLive()
    }
}
