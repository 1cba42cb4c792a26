package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean

/**
 * Contract for editing a forum section's tabs: the user's tabs (in order) and the other tabs; the
 * screen closes with the new order, or with only the tab to show.
 */
interface EditForumTabContract {
    interface View : IBaseView {
        fun showDragTab(list: MutableList<ForumChildTabBean>)
        fun showOtherTab(list: MutableList<ForumChildTabBean>)
        fun finishForResult(tabStr: String, checkId: String)
        fun finishForCheck(checkId: String)
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(b: Bundle?)
        fun getChoiceCategoryList()
        fun commitChannelList(list: List<ForumChildTabBean>, checkId: String)
    }
}
