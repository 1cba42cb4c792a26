/*
 * Loads paged product appraisals and keeps the merged pages in appraiseList. refreshData restarts
 * at page 1 and loadMoreData advances the page unless an earlier page signalled the end.
 * getGoodsAppraise merges each page and hands the whole list to the view. The isRefresh and
 * isLoadMore flags set by those two entry points tell the shared callback which view completion to
 * report. On a non-paging load with no appraise type filter, the counts are also posted on
 * EventBus as an AppraiseNumEvent.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.Event.AppraiseNumEvent
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.module_find.contract.GoodsAppraiseContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class GoodsdAppraisePresenter : BasePresenter<GoodsAppraiseContract.View>(), GoodsAppraiseContract.Presenter {
    override fun getGoodsAppraise(goods_id: String) {
        val disposable = findModel.getAppraiseNew(mView.getAppraiseType(),page, PAGE_SIZE,"",goods_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                if (isLoadMore) {
                    // A page shorter than 20 marks the end; e.g. 13 items sets noMore, so the next
                    // loadMoreData only reports completion and shows a toast.
                    if (it.list.size < 20) {
                        noMore = true
                    }
                    appraiseList.addAll(it.list)
                    mView.loadMoresuccess()
                } else {
                    // The old list is cleared only on refresh and only after the new page arrives,
                    // so it stays visible in the meantime; a first load with neither flag set just
                    // appends.
                    if (isRefresh) {
                        appraiseList.clear()
                        mView.refreshSuccess()
                    }
                    appraiseList.addAll(it.list)

                    // Counts are posted only when no appraise type filter is set, so filtered
                    // loads never overwrite the totals.
                    if (mView.getAppraiseType().isNullOrEmpty()){
                        EventBus.getDefault().post(AppraiseNumEvent(it.count, it.best, it.common, it.worst, it.img_count))
                    }
                }
                mView.setData(appraiseList)
            }, Consumer {
                // Any failure sets noMore, which blocks further paging until refreshData resets
                // it.
                noMore = true
                if (isLoadMore) {
                    mView.loadMoresuccess()
                } else {
                    mView.refreshSuccess()
                }
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    override fun loadMoreData() {
        isRefresh = false
        isLoadMore = true
        if (noMore) {
            mView.loadMoresuccess()
            ToastUtils.showShort("没有更多数据")
        } else {
            // The page is incremented before the request and is not rolled back if the request
            // fails.
            page++
            getGoodsAppraise(mView.getGoodsId())
        }
    }

    override fun refreshData() {
        isRefresh = true
        isLoadMore = false
        // noMore is reset here, so paging resumes after a refresh.
        noMore = false
        page = 1
        getGoodsAppraise(mView.getGoodsId())
    }

    override fun setAppIdType(appId: String?, appType: String?) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
    }

    override fun refresh() {
    }
    var appId=""
    var appType=""
    private var isRefresh = false
    private var isLoadMore = false
    private var noMore = false
    /**
     * Sent as the page size, while the end-of-data check compares against the literal 20, so both
     * have to change together.
     */
    private val PAGE_SIZE = 20
    private var page = 1
    private var findModel: FindModel = AllModelSingleton.getFindModel()
    private var appraiseList = arrayListOf<GoodsAppraiseNewDataItemData>()
}
