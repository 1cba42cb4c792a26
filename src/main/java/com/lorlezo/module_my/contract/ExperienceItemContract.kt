/*
 * Declares a paged experience list contract. The presenter takes an optional bundle and fetches a
 * list, with a load-more flag. The view either shows a first list or appends more items.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean

interface ExperienceItemContract {

    interface View : IBaseView {
        fun showData(list: List<ExperienceBean>)
        /**
         * isHaveMore travels with each appended page.
         */
        fun showMoreData(list: List<ExperienceBean>, isHaveMore: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun getExperienceList(isLoadMore: Boolean)
    }

}
