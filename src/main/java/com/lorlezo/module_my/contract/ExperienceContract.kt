/*
 * Declares the view and presenter pair for an experience screen. The presenter takes an optional
 * bundle and handles search navigation, collect clicks and category loading. The view shows a
 * title, the collection state, default category items and the full category bean.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CategoryBean

interface ExperienceContract {

    interface View : IBaseView {
        fun showTitle(title: String)
        fun showCollectionState(isCollection: Boolean)
        fun showData(list: MutableList<CategoryBean.DefaultCateBean>)
        fun showCateData(categoryBean: CategoryBean)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun goToForumSearch()
        fun onCollectClick()
        fun getCategory()
    }

}
