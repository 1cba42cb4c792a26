/*
 * Pairs a view for the forum home tabs with a presenter typed to that view through IPresenter. The
 * presenter builds tabs from a list of TiKuOnlineTabInfo, and the view gets the tab names,
 * matching fragments and the position to select, plus a dot indicator.
 */
package com.lorlezo.module_forum.contract

import androidx.fragment.app.Fragment

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumHomeTabBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo

interface ForumHomeContract {
    interface View : IBaseView {
        fun showDot()
        /**
         * nameList and fragmentList are passed side by side, one name per fragment.
         */
        fun showForumHomeTab(tabPosition: Int, nameList: MutableList<String>, fragmentList: MutableList<Fragment>)
    }

    interface Presenter : IPresenter<View> {
        fun getForumHomeTab(tikuTab: List<TiKuOnlineTabInfo>)

        fun getForumTabList(): List<ForumHomeTabBean>
        fun goToExperience(position:Int);
    }
}
