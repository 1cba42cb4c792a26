/*
 * Presenter for a forum list screen: it reads filters and payment flags from a Bundle, loads paged
 * forum items through TiKuLineModel on an io thread and hands results to the view on the main
 * thread, and runs report, like and delete actions. setBundle must run before any load, because
 * every filter and the isPay/isUnlock gate come from it. pageInfo is shared state: a refresh
 * resets it and each successful load advances it. keyword is only stored by changeKeywords and is
 * sent with the next list request. Every subscription is passed to addDispose.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.adapter.ForumMutiItemAdapter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ForumItemDetailBean
import com.lorlezo.lib_model.bean.PageInfo
import com.lorlezo.lib_model.bean.linetiku.OnLineReportBean
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.SpMMKVUtil
import com.lorlezo.module_my.contract.ForumItemChildContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ForumItemChildPresenter : BasePresenter<ForumItemChildContract.View>(), ForumItemChildContract.Presenter {

    var isShowSearch = false
    var totalScrollY = 0    //RecycleView 的滑动y距离
    /**
     * Defaults to the shared model instance; as a var it can be replaced before loading.
     */
    var lineModel: TiKuLineModel = AllModelSingleton.iiKuLineModel
    var keyword: String = ""
    var categoryId: String? = ""
    var categoryChildId: String? = ""
    private var circleChildType: String? = ""
    private var topicId: String? = ""
    private var topicType: String? = ""
    private var bigUserId: String? = ""
    /**
     * A search list skips the unlock gate in checkIsUnlock and is passed to loadForumList on
     * resume.
     */
    private var isSearch = false
    /**
     * Both flags are compared with "1"; any other value, including the empty default, counts as
     * not paid or not unlocked.
     */
    var isPay: String = ""
    var isUnlock: String = ""

    /**
     * Holds the page and page size for the next request, across refresh and load-more calls.
     */
    private var pageInfo: PageInfo = PageInfo()

    /**
     * With a null Bundle or missing keys the ids become null, isSearch false and both flags "".
     */
    override fun setBundle(b: Bundle?) {
        this.categoryId = b?.getString("category_id")
        this.categoryChildId = b?.getString("category_child_id")
        this.circleChildType = b?.getString("category_child_type")
        this.topicId = b?.getString("topic_id")
        this.topicType = b?.getString("topic_type")
        this.bigUserId = b?.getString("big_user_id")
        this.isSearch = b?.getBoolean("is_search") ?: false
        this.isPay = b?.getString("is_pay") ?: ""
        this.isUnlock = b?.getString("is_unlock") ?: ""
    }

    override fun refresh() {
    }

    override fun onFragmentResume() {
        mView.loadForumList(isSearch)
    }

    /**
     * Example: isPay "1", isUnlock "0", not a search, refresh: the view gets an empty list and the
     * unlock layout, and no request is made. Load-more calls skip the gate.
     */
    override fun checkIsUnlock(isLoadMore: Boolean) {
        // 付费且未解锁时显示空列表和解锁布局
        if (!isLoadMore && !isSearch && "1" == isPay && "1" != isUnlock) {
            mView.showRefreshData(mutableListOf())
            mView.showUnlockLayout()
        } else {
            getForumItemList(isLoadMore)
        }
    }

    override fun getForumItemList(isLoadMore: Boolean) {
        // A refresh starts again from the first page; load-more keeps the current page.
        if (!isLoadMore) {
            pageInfo.reset()
        }
        val disposable = lineModel
                .getForumItemList(
                        categoryId,
                        categoryChildId,
                        circleChildType,
                        topicId,
                        topicType,
                        keyword,
                        bigUserId,
                        pageInfo.page,
                        pageInfo.pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (isLoadMore) {
                        // The second argument says whether more pages may exist: with pageSize 10,
                        // 10 items gives true and 7 gives false.
                        mView.showMoreData(it, it.size == pageInfo.pageSize)
                    } else {
                        mView.showRefreshData(it)
                        // The header is added only for paid, unlocked circles, and only when the
                        // stored state for this category pair allows it.
                        if("1" == isPay && "1" == isUnlock && SpMMKVUtil.checkForumHeaderCanShow(categoryId,categoryChildId)){
                            mView.addListHeader()
                        }
                    }

                    // The page advances only on success, so a failed load asks for the same page
                    // again.
                    pageInfo.nextPage()

                }, Consumer {
                    // isLoadMore tells the view whether the refresh or the load-more failed.
                    mView.showDataFail(isLoadMore)

                })

        addDispose(disposable)
    }

    override fun getReportTags(item: ForumItemDetailBean) {
        mView.showWaitDialog("")
        val disposable = lineModel
                .getForumReportTag()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // A null tag list is replaced with an empty one, so the dialog still opens.
                    mView.showReportDialog(item, it.list ?: ArrayList())
                    mView.hideDialog()
                }, Consumer {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

        addDispose(disposable)
    }

    override fun reportCircle(circleId: String?, tags_id: String?) {
        mView.showWaitDialog("")
        val disposable = lineModel
                .reportForumContent("", circleId, tags_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    ToastUtils.showShort("举报成功，我们将尽快处理")
                }, Consumer {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

        addDispose(disposable)
    }

    /**
     * No wait dialog is shown; the result goes back through the callback, true on success and
     * false on error, and nothing is reported if lis is null.
     */
    override fun diggCircle(id: String?, lis: ForumMutiItemAdapter.OnDiggClickLis?) {
        val disposable = lineModel
                .forumCircleDigg(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    lis?.result(true)
                }, Consumer {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    lis?.result(false)
                })

        addDispose(disposable)
    }

    override fun delCircle(id: String?) {
        mView.showWaitDialog("")
        val disposable = lineModel
                .forumCircleDel(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    mView.hideDialog()
                    mView.showDataDelCircle()
                }, Consumer {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })

        addDispose(disposable)
    }

    override fun changeKeywords(keywords: String) {
        this.keyword = keywords
    }

    override fun checkShowAttBtn() {
        // The attention button shows for circles that are not paid or are already unlocked.
        mView.showAttBtn("1" != isPay || "1" == isUnlock)
    }

    override fun setHeaderStateClose() {
        // Saves the closed header state for this category pair through SpMMKVUtil.
        SpMMKVUtil.setForumHeaderCloseShow(categoryId,categoryChildId)
    }
}
