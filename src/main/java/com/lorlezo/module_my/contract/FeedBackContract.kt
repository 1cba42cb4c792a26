/*
 * The presenter pulls the feedback text and upload-check state from the view through getters, and
 * the view then reports success with a message.
 */
package com.lorlezo.module_my.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IBaseView

interface FeedBackContract {

    interface View : IBaseView {
        fun getIsUploadCheck(): Boolean
        fun getFeedBackContent(): String
        fun sendSuccess(message: String)
    }

    interface Presenter : IPresenter<View> {
        fun send()
    }
}
