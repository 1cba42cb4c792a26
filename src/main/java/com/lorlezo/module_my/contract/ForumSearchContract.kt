/*
 * Declares a paged experience search contract. The view supplies its own optional bundle and shows
 * either a fresh mutable list or an appended one with a has-more flag.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

interface ForumSearchContract {

    interface View : IBaseView {
        /**
         * Despite its name, this returns a nullable Bundle, not an Intent.
         */
        fun getIntent():Bundle?
        fun showData(list: MutableList<ExperienceBean>)
        fun showMoreData(list: MutableList<ExperienceBean>, isHaveMore: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun getExperienceList(isLoadMore: Boolean)
    }

}
