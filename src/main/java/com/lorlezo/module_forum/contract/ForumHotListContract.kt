/*
 * Pairs a view that shows hot forum posts with a presenter typed to that view, which fetches them
 * by category and child category.
 */
package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean

interface ForumHotListContract {
    interface View : IBaseView {
        fun showHotList(list: List<ForumItemDetailBean>)
    }

    interface Presenter : IPresenter<View> {
        /**
         * Both ids are nullable, so a request can be made without choosing a category.
         */
        fun getHotList(categoryId : String?,categoryChildId: String?)
    }
}
