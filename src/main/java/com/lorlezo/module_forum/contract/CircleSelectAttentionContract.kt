package com.lorlezo.module_forum.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean

/**
 * Contract for choosing a circle column: the columns on the left, one column's entries on the right.
 */
interface CircleSelectAttentionContract {
    interface View : IBaseView {
        fun showAttentionList(list: List<CircleAttentionBean>)
        fun showRightAttentionList(list: List<CircleAttentionBean>, isTree: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun getChildPosition(bean: CircleAttentionBean)
    }
}
