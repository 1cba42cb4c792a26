/*
 * Defines the collected-video list contract on top of the LceView and LcePresenter bases, typed to
 * ItemCollectVideo. It adds edit toggling, cancelling a chosen list and a cancel-success callback.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.LcePresenter
import com.lorlezo.lib_model.base.interfaces.LceView
import com.lorlezo.lib_model.bean.course.ItemCollectVideo

interface CourseVideoCollectContract {
    interface View : LceView<ItemCollectVideo> {
        fun getIntent(): Intent
        fun cancelSuccess()
        fun showEdit(isShow: Boolean)
    }

    interface Presenter : LcePresenter<View> {
        fun onEditClick()
        fun cancelVideoCollect(list: ArrayList<ItemCollectVideo>)
    }
}
