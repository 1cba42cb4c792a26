/*
 * Pairs a view for a followed category's detail screen with a presenter typed to that view through
 * IPresenter. The view shows category info, follow status and tabs, and the presenter takes a
 * Bundle, loads the info and toggles following.
 */
package com.lorlezo.module_forum.contract

import android.os.Bundle

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.AttentionInfoBean
import com.lorlezo.lib_model.bean.Forum.CircleHomeItemTabBean

interface AttentionDetailContract {
    interface View : IBaseView {
        fun showCateInfo(info: AttentionInfoBean)
        fun showAttentionStatus(attentionStatus: String)
        /**
         * The tab list, the titles and the category id arrive together, which fits
         * CircleHomeFragmentAdapter's three-argument changeData.
         */
        fun showTab(tabList: MutableList<CircleHomeItemTabBean>, titles: Array<String>, cateId: String)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(b: Bundle?)
        fun getCateInfo()
        fun concernCate()
    }
}
