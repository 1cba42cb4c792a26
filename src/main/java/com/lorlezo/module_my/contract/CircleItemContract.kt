/*
 * Declares the view and presenter contract for one circle feed list. The presenter takes requests
 * for list loading, likes, hiding, reporting and deleting. The view has one callback per outcome,
 * and keeps a refresh, a top section and appended pages apart. The Presenter is typed to this View
 * through IPresenter.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle
import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleBean

interface CircleItemContract {
    interface View : IBaseView {

        fun showRefresh()
        /**
         * Takes a nullable list, so an implementation must handle a refresh that brings no items.
         */
        fun showRefreshData(circleBeans: MutableList<CircleBean.ListBean>?)
        fun showTopData(
            circleBeans: MutableList<CircleBean.ListBean>,
            isTopExpend: Boolean,
            showExpend: Boolean
        )

        /**
         * The haveMore flag tells the view whether further pages may be requested.
         */
        fun showMoreData(circleBeans: MutableList<CircleBean.ListBean>, haveMore: Boolean)
        fun showDataIcon(isDigg: String)
        /**
         * The flag separates a failed load-more from a failed refresh.
         */
        fun showDataFail(isLoadMore:Boolean)
        fun showAttentionEmpty()
        fun showDataDelCircle()
        fun showLoseInterest(isMine:Boolean)
        fun showReportDialog()
        fun showConcernCateList(list:MutableList<CircleAttentionBean>?)
        fun showDig(isDigg:String)
    }

    interface Presenter : IPresenter<View> {
        fun getCircleList(isLoadMore:Boolean)
        /**
         * The optional click listener is passed in with the circle id and content.
         */
        fun getCircleIcon(
            circleId: String?,
            content: String,
            diggClickLis: CircleMutiItemAdapter.OnDiggClickLis?
        )

        fun isFromAttention():Boolean
        fun expendClick()
        fun loseInterest(id:String?)
        fun getReportTags()
        fun reportCircle(circleId:String?,tags_id:String?)
        fun delCircle(id:String?)
        fun setBundle(bundle: Bundle?)
        fun updateOrderState(orderStateBroadcast: String)
    }
}
