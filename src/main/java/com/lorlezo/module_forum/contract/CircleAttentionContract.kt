/*
 * Pairs a view for the followed-circles screen with a presenter typed to that view through
 * IPresenter. The presenter takes search text, follow clicks from the main and search lists,
 * child-position lookups and a message-count request. The view gets lists, follow results and a
 * message count to show or hide.
 */
package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean

interface CircleAttentionContract {
    interface View : IBaseView {
        fun showAttentionList(list: MutableList<CircleAttentionBean>)
        fun showSearchList(list: MutableList<CircleAttentionBean>)
        /**
         * The isTree flag comes with the right-hand list; what it means is up to the implementing
         * view.
         */
        fun showRightAttentionList(list: MutableList<CircleAttentionBean>, isTree: Boolean)
        fun attentionSuccess()
        fun attentionSearchSuccess()
        fun showMessageNum(num: Int)
        fun hideMessageMum()
    }

    interface Presenter : IPresenter<View> {
        fun searchText(text: String)
        fun attentionClick(bean: CircleAttentionBean)
        fun attentionSearchClick(bean: CircleAttentionBean)
        /**
         * Returns nothing, so any result must reach the view through its methods, such as
         * showRightAttentionList.
         */
        fun getChildPosition(bean: CircleAttentionBean)
        fun getCircleMessageNum()
    }
}
