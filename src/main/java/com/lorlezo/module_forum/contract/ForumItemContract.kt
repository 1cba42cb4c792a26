/*
 * Pairs a view for one forum section's child tabs with a presenter typed to that view through
 * IPresenter. The presenter picks the current child tab from the home tab list, takes
 * tab-selection results and looks up tabs by position or id. The view shows names, fragments and
 * child tabs, scrolls to a position and opens tab selection for a category.
 */
package com.lorlezo.module_forum.contract

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumChildTabBean
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean

interface ForumItemContract {
    interface View : IBaseView {
        fun showForumHomeTab(nameList: MutableList<String>, fragmentList: MutableList<Fragment>, childTab: List<ForumChildTabBean>, scrollPosition: Int)
        fun scrollToPosition(position: Int)
        fun goSelectTab(categoryId: String)
    }

    interface Presenter : IPresenter<View> {
        fun getChildTabs(): List<ForumChildTabBean>
        fun setCurrentChildTab(currentPosition: Int, forumHomeTab: List<ForumHomeTabBean>, needScrollPosition: Int)
        /**
         * Tab data and the checked id arrive as nullable strings, so a selection screen that
         * returns nothing must still be handled.
         */
        fun changeTabForResult(tabStr: String?, checkId: String?, currentPosition: Int)
        fun scrollToCheckId(id: String?)
        fun goToSelectTab()
        /**
         * Nullable return, so a position with no matching child tab yields null instead of
         * throwing.
         */
        fun getTabByPosition(position: Int): ForumChildTabBean?
    }
}
