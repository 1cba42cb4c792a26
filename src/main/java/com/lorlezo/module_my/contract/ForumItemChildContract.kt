/*
 * Declares the contract for a paged forum list. The presenter takes an optional bundle and fetches
 * pages, checks unlock status, and handles likes, reports, deletion, keyword changes and fragment
 * resume. The view renders refreshed or appended items, the unlock layout, report dialogs,
 * deletion and failures. getForumItemList and checkIsUnlock take the same isLoadMore flag, and
 * showDataFail receives that flag back as well.
 */
package com.lorlezo.module_my.contract

import android.os.Bundle

import com.lorlezo.lib_model.adapter.ForumMutiItemAdapter
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData

interface ForumItemChildContract {

    interface View : IBaseView {
        fun showRefreshData(list: List<ForumItemDetailBean>)
        /**
         * haveMore is delivered together with each appended page.
         */
        fun showMoreData(list: List<ForumItemDetailBean>, haveMore: Boolean)
        fun showUnlockLayout()
        fun showDig(reportData: String)
        fun showDataFail(isLoadMore: Boolean)
        fun showAttBtn(isShow: Boolean)
        fun showRefresh()
        fun addListHeader()
        /**
         * The view gets the reported item together with the list of report tags.
         */
        fun showReportDialog(item: ForumItemDetailBean, reportTags: MutableList<OnLineReportData>)
        fun loadForumList(isSearch: Boolean)
        fun showDataDelCircle()
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun getForumItemList(isLoadMore: Boolean)
        fun checkIsUnlock(isLoadMore: Boolean)
        /**
         * Both the id and the adapter's OnDiggClickLis are nullable, so implementations must
         * accept either one missing.
         */
        fun diggCircle(id: String?, lis: ForumMutiItemAdapter.OnDiggClickLis?)
        fun setHeaderStateClose()
        fun getReportTags(item: ForumItemDetailBean)
        /**
         * Both the circle id and the tag id are nullable strings.
         */
        fun reportCircle(circleId: String?, tags_id: String?)
        fun changeKeywords(keywords:String)
        fun onFragmentResume()
        fun delCircle(id:String?)
        //判断是否显示关注按钮
        fun checkShowAttBtn()

    }

}
