/*
 * Declares the contract for an experience detail screen. The presenter takes an optional bundle,
 * then loads info, likes, shares, collects, comments and uploads pictures. The view renders the
 * info, the like state, share and comment results, or a network error.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceInfoBean

interface ExperienceItemDetailsContract {

    interface View : IBaseView {
        fun showData(code: String)
        /**
         * The view receives a no-argument callback together with the error state.
         */
        fun showLoadDataNetError(listener: () -> Unit)
        fun showLoadDataNetSuccess()
        fun showDataShare()
        fun showExperienceInfo(mExperienceInfoBean: ExperienceInfoBean)
        fun showCommentData()
        fun showDigg(digg: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun experienceInfo()
        fun diggExperience(id: String, digg: Boolean)
        /**
         * share_type is nullable, so callers may pass no share type.
         */
        fun experienceShare(share_type: String?)
        fun experienceCollection()
        fun addComment(commentID: String, commentContent: String, toUserID: String, imgUrl: String)
        fun uploadPics(imgUrl: String,content:String)
    }

}
