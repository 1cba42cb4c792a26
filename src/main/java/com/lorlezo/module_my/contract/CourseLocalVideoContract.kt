/*
 * Defines the contract for the list of locally cached videos. The presenter supplies and deletes
 * VideoCacheBean entries and toggles editing. The view shows the list, a no-network layout, the
 * edit state and a delete success.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.VideoCacheBean

interface CourseLocalVideoContract {
    interface View : IBaseView {
        fun setLocalVideo(list: ArrayList<VideoCacheBean>)
        fun setNoNetLayout(list: ArrayList<VideoCacheBean>)
        fun showEdit(isShow:Boolean)
        /**
         * Lets the presenter ask the view whether it currently holds any data.
         */
        fun getIsHaveData():Boolean
        fun showDeleteSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun getGratisClassList()
        fun deleteCheckedList(itemGratisClass: ArrayList<VideoCacheBean>)
        /**
         * Returns a Boolean, unlike the other contracts' onEditClick.
         */
        fun onEditClick():Boolean
    }
}
