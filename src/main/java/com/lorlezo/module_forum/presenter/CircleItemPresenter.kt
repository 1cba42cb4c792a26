/*
 * Drives a circle post list screen: setBundle reads the mode and search fields, and each request
 * then runs through lineModel on the io scheduler and reports to mView on the main thread. Every
 * request's Disposable goes to addDispose. The from value picks the loading path. On a first load
 * in mode 1 the followed-category list is zipped with the first page of posts. Other loads fetch
 * posts alone, and modes 1 to 3 also keep a pinned-topic list that expendClick folds to three
 * entries or shows whole.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.CircleMutiItemAdapter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.CircleAttentionBean
import com.lorlezo.lib_model.bean.Forum.CircleBean
import com.lorlezo.lib_model.bean.linetiku.OnLineReportData
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.CircleItemContract

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CircleItemPresenter : BasePresenter<CircleItemContract.View>(), CircleItemContract.Presenter {

    var isShowSearch = false//是否显示搜索
    private var isTopExpend = false//话题列表是否展开

    var totalScrollY: Int = 0//滚动高度
    /**
     * Model used by every request in this presenter; it is fetched once when the presenter is
     * built.
     */
    var lineModel = AllModelSingleton.getIiKuLineModel()

    var cateId = ""
    var showAttention: Boolean = true
    var keyword = ""

    /**
     * Replaced by getReportTags just before showReportDialog is called; a response without a list
     * stores an empty list.
     */
    var mReportTags: List<OnLineReportData> = ArrayList<OnLineReportData>()

    var currentCircleId: String? = ""

    /**
     * Page number starting at 1. getCircleList resets it on refresh and raises it before a
     * load-more request; a failed load-more lowers it again.
     */
    private var page = 1
    private val pageSize = 10
    /**
     * Sort order sent with each list request; only updateOrderState changes it.
     */
    private var orderState = "comment_desc"

    /**
     * Mode read from the Bundle, -1 when absent. With -1 getCircleList still sends the request but
     * its result reaches no view method.
     */
    var from = -1
    /**
     * A null Bundle leaves every field at its default, but is_collect is read from
     * SharedPreferences in either case.
     */
    override fun setBundle(b: Bundle?) {
        if (b != null) {
            cateId = b.getString("attention_id","")
            from = b.getInt("from",-1)
            key = b.getString("key","")
            keyword = b.getString("keyword","")
            showAttention = b.getBoolean("showAttention",true)

            // A missing app_type or app_id becomes an empty string; of the shown requests, only
            // the opposition request sends these two values.
            appType = b.getString("app_type")?:""
            appID = b.getString("app_id")?:""
        }
        is_collect = SharedPreferencesUtil.getInstance().getValue("circle_collect", "0") as String
    }

    /**
     * Only a different order calls showRefresh, so choosing the current order again does not
     * reload.
     */
    override fun updateOrderState(state: String) {
        if (orderState != state) {
            orderState = state
            mView.showRefresh()
        }
    }

    /**
     * 是否来自关注
     *
     * @return true 是  false 不是
     */
    override fun isFromAttention(): Boolean {
        return from == 1
    }

    /**
     * 获取举报标签
     *
     */
    override fun getReportTags() {
        mView.showWaitDialog("")
        val disposable = lineModel.getCircleReportTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mReportTags = bean.list ?: ArrayList()
                    mView.showReportDialog()
                    mView.hideDialog()
                }, { throwable ->
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                })
        addDispose(disposable)
    }


    override fun reportCircle(circleId: String?, tags_id: String?) {
        mView.showWaitDialog("")
        // Only the circle id and the tag id are filled in; the other two arguments are sent empty.
        val disposable = lineModel.reportCircle(
                "",
                circleId,
                tags_id,
                "",
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ bean ->
                    mView.hideDialog()
                    ToastUtils.showShort("举报成功，我们将尽快处理")
                }, { throwable ->
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(throwable))
                })
        addDispose(disposable)
    }

    override fun loseInterest(id: String?) {
        mView.showWaitDialog("")
        // The view gets a flag on both outcomes instead of a toast, and the error itself is
        // dropped.
        val disposable = lineModel.loseInterest(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _ ->
                    mView.hideDialog()
                    mView.showLoseInterest(true)
                }, { _ ->
                    mView.hideDialog()
                    mView.showLoseInterest(false)
                })
        addDispose(disposable)
    }

    /**
     * 获取列表
     *
     * @param isLoadMore
     */
    override fun getCircleList(isLoadMore: Boolean) {
        // page changes before the request so that the request uses the new value; after a refresh,
        // two load-mores ask for page 3.
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        // In attention mode, when isOnlyLogin returns false, the empty view is shown and no
        // request is made, though page has already moved.
        if (isFromAttention() && !UserUtils.isOnlyLogin()) {
            mView.showAttentionEmpty()
        } else if (!isLoadMore && isFromAttention()) {
            // Both requests run in parallel; zip waits for one value from each and joins them with
            // AttentionHomeCombiner, so a failure in either one goes to the error handler.
            val disposable = Observable.zip(
                    lineModel.getConcernCateList()
                            .subscribeOn(Schedulers.io()),
                    lineModel.getCircleList(cateId, key, keyword, "0", orderState, page, pageSize)
                            .subscribeOn(Schedulers.io()),
                    AttentionHomeCombiner
            )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // The empty view appears only when both the category list and the post
                        // list are null or empty.
                        if (it.attentionList.isNullOrEmpty() && it.circleBean?.list.isNullOrEmpty()) {
                            mView.showAttentionEmpty()
                        } else {
                            // A null or empty category list is replaced so the fixed entry below
                            // always has a list to go into.
                            if (it.attentionList.isNullOrEmpty()) {
                                it.attentionList = mutableListOf()
                            }
                            // Fixed first entry with id -1, inserted at index 0 on every attention
                            // refresh.
                            val more = CircleAttentionBean()
                            more.title = "发现更多"
                            more.id = "-1"
                            it.attentionList?.add(0, more)
                            mView.showConcernCateList(it.attentionList)
                            mView.showRefreshData(it.circleBean?.list)
                        }
                    }, {
                        // This is reported as a refresh failure; page stays at 1.
                        mView.showDataFail(false)
                    })
            addDispose(disposable)
        } else {
            // Load-more in attention mode and every load in the other modes fetch the post page on
            // its own.
            val disposable = lineModel.getCircleList(cateId, key, keyword, "0", orderState, page, pageSize)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Every returned post is given item type 2 before it reaches the view.
                        it1 -> it1.list.forEach { it.itemType = 2 }
                        when(from) {
                            1,2,3 -> {
                                if (isLoadMore) {
                                    // hasMore is judged by whether the page is full: 10 items
                                    // report more pages, 7 report none.
                                    mView.showMoreData(it1.list, it1.list.size >= pageSize)
                                } else {
                                    isTopExpend = false
                                    mView.showRefreshData(it1.list)
                                    // In modes 1 to 3 a refresh also resets the pinned topics to
                                    // the collapsed state; load-more leaves them unchanged.
                                    notExpendTopList.clear()
                                    topList.clear()
                                    // topList now points at the response's list, so the clear
                                    // above affected only the previous list.
                                    topList = it1.top_list
                                    val size = topList.size
                                    for (i in 0 until size) {
                                        if (i < 3) { notExpendTopList.add(topList[i]) }
                                    }
                                    // Example: 5 pinned topics show the first 3, collapsed, with
                                    // the expand flag true; 2 topics show both, with the flag
                                    // false.
                                    mView.showTopData(notExpendTopList, isTopExpend, topList.size > 3)
                                }

                            }
                            // Mode 4 shows posts only, without pinned-topic handling.
                            4 -> {
                                if (isLoadMore) {
                                    mView.showMoreData(it1.list, it1.list.size >= pageSize)
                                } else {
                                    mView.showRefreshData(it1.list)
                                }
                            }
                            else -> {}
                        }
                    }, {
                        // Undoing the increment makes the next load-more ask for the same page
                        // again.
                        if (isLoadMore) page--
                        mView.showDataFail(isLoadMore)
                    })
            addDispose(disposable)
        }
    }

    /**
     * 话题列表展开点击
     *
     */
    override fun expendClick() {
        // Rebuilds the visible list from topList after flipping the state: collapsed shows the
        // first three, while expanded shows all of them.
        isTopExpend = !isTopExpend
        notExpendTopList.clear()
        // The size check keeps the 0..2 loop from indexing past a list of three or fewer, which is
        // shown whole.
        if (!isTopExpend && topList.size > 3) {
            for (i in 0..2) {
                notExpendTopList.add(topList[i])
            }
        } else {
            notExpendTopList.addAll(topList)
        }
        mView.showTopData(notExpendTopList, isTopExpend, topList.size > 3)
    }


    override fun refresh() {

    }

    private var key = ""
    /**
     * Full pinned-topic list from the latest refresh in modes 1 to 3; notExpendTopList holds the
     * part currently shown.
     */
    private var topList = mutableListOf<CircleBean.ListBean>()
    private var notExpendTopList = mutableListOf<CircleBean.ListBean>()
    private var appType = ""//app类型
    private var appID = ""//app_id


    private var is_collect = ""//是否收藏

    //按钮点击：反对、点赞
    override fun getCircleIcon(id: String?, type: String, lis: CircleMutiItemAdapter.OnDiggClickLis?) {
        // type picks the request. Opposition sends the app type and app id, circle_give_up sends
        // only the id, and circle_collection or any other value sends nothing and never calls lis.
        if (type == "circle_opposition") {
            val disposable = lineModel.opposCircle(id, appType, appID)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // On success the view is updated before the adapter callback is told; on
                        // failure only the callback hears of it.
                        mView.showDataIcon(type)
                        lis?.result(true)
                    }, {
                        lis?.result(false)
                    })
            addDispose(disposable)
        } else if (type == "circle_give_up") {
            val disposable = lineModel.diggCircle(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        mView.showDataIcon(type)
                        lis?.result(true)
                    }, {
                        lis?.result(false)
                    })
            addDispose(disposable)
        } else if (type == "circle_collection") {
        }
    }

    /***
     * 删除帖子
     */
    override fun delCircle(id: String?) {
        mView.showWaitDialog("")
        // The wait dialog closes on both outcomes; success calls showDataDelCircle, failure shows
        // the error text from WebManager as a toast.
        val disposable = lineModel.deleteCircle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.showDataDelCircle()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)

    }
}
