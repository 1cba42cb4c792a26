/*
 * Declares the forum item detail screen's contract: the presenter loads a circle, uploads
 * pictures, posts comments, likes and collects, and reports each outcome through the matching View
 * callback or loadFailed.
 */
package com.lorlezo.module_forum.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean

interface ForumItemDetailsContract {
    interface View : IBaseView {
        fun showDetailData(bean : ForumItemDetailBean)
        fun showUploadPics(url:String,content:String)
        fun showDataPushComment()
        fun showFollowSuccess()
        fun showDiggResult()
        fun showCollResult()
        fun loadFailed()
    }

    interface Presenter : IPresenter<View> {
        fun getCircleDetail(circle_id: String)
        fun uploadCirclePics(imgUr:String,content:String)
        fun addComment(comment_id:String,content:String,to_user_id:String,commentImg:String)
        /**
         * diggCircle and collCircle take no arguments, so the circle they act on must already be
         * held by the presenter.
         */
        fun diggCircle()
        fun collCircle()
        fun setBundle(b: Bundle?)
    }
}
