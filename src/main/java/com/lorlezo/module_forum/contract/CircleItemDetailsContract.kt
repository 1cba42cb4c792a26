/*
 * Pairs a view for one circle post's detail screen with a presenter typed to that view through
 * IPresenter. The presenter takes a Bundle, loads details and icons, uploads pictures, adds
 * comments and follows or unfollows users. The view gets the data, a preview flag, a failure
 * signal and the results of those actions.
 */
package com.lorlezo.module_forum.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleBean

interface CircleItemDetailsContract {
    interface View : IBaseView {
        fun loadFailed()
        fun setPreview(isPreview: Boolean)
        fun showDetailData(bean: CircleBean.ListBean)
        fun showDataIcon(type: String)
        fun showUploadPics(url: String, content: String)
        fun showDataPushComment()
        fun showFollowSuccess(addFollow: String)
        fun setTitle(title: String)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Takes a nullable Bundle, so implementations must handle a screen started without extras.
         */
        fun setBundle(b: Bundle?)
        fun getCircleDetail(circle_id: String)
        fun getCircleIcon(type: String)
        fun uploadCirclePics(imgUrl: String, content: String)
        /**
         * The comment id, the target user id and the comment image travel as strings.
         */
        fun addComment(comment_id: String, content: String, to_user_id: String, commentImg: String)
        fun addFollow(toUserId: String)
        fun delFollow(toUserId: String)
    }
}
