/*
 * Defines the contract for the collected-audio list. The presenter toggles editing and cancels a
 * chosen list of items, and the view reflects each result.
 */
package com.lorlezo.module_my.contract

import android.content.Intent
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.ItemAudioDetailsBean

interface CourseAudioCollectContract {
    interface View : IBaseView {
        /**
         * Returns a nullable Intent, unlike the video contracts in this package.
         */
        fun getIntent(): Intent?
        fun showRefreshList(list: ArrayList<ItemAudioDetailsBean>)
        fun showEdit(isShow: Boolean)
        fun cancelSuccess()

    }

    interface Presenter : IPresenter<View> {
        fun onEditClick()

        fun cancelAudioCollect(list: ArrayList<ItemAudioDetailsBean>)
    }
}
