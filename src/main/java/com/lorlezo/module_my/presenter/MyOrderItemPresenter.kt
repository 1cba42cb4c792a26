/*
 * Presenter for one order-list tab. It loads orders page by page into a shared `dataList`, checks
 * whether an order's goods are off the shelf, and checks that an order can still be paid before
 * asking the view to start payment. `refresh()` must run before `getOrderList`, because it sets
 * `from`, the tab key sent with every list request. Group orders need a second request that
 * compares the campaign end time with the server time. Every subscription is handed to
 * `addDispose`.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.PageInfo
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyOrderItemContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyOrderItemPresenter : BasePresenter<MyOrderItemContract.View>(), MyOrderItemContract.Presenter {


    /**
     * Holds the current page cursor. It is reset on refresh and moves forward only after a
     * successful response that reports another page.
     */
    var pageInfo = PageInfo()
    /**
     * Holds every order loaded so far, across all pages. The whole list, not just the latest page,
     * is passed to `showOrderList` each time.
     */
    var dataList: ArrayList<OrderDetailData> = arrayListOf()
    /**
     * True from the start of a refresh request until its success or error callback runs. A
     * load-more call leaves it unchanged.
     */
    var isRefreshLoading = false
    var from = ""

    override fun refresh() {
        mView.getIntentData()?.let {
            // If the intent data exists but has no "from" string, this becomes "-1". If the view
            // returns no intent data at all, `from` stays "".
            from = it.getString("from")?:"-1"
        }
    }

    override fun getOrderList(isRefresh: Boolean) {
        // A refresh starts over: it clears the cursor and the accumulated list, and turns
        // load-more back on in case the last page had turned it off.
        if (isRefresh) {
            pageInfo.reset()
            dataList.clear()
            mView.enableLoadMore()
            isRefreshLoading = true
        }
        val disposable = AllModelSingleton
                .getIiKuLineModel()
                .getOrderList(from, pageInfo.page.toString(), pageInfo.pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wrapper ->
                    if (wrapper.next_page == "1") {
                        // A `next_page` of "1" means more pages exist. Any other value, including
                        // null, marks the cursor as last and turns off load-more.
                        pageInfo.nextPage()
                    } else {
                        pageInfo.setLast()
                        mView.disableLoadMore()
                    }
                    val list = wrapper.list
                    // An empty or null page still counts as a response, so the view is refreshed
                    // with the unchanged list.
                    if (!list.isNullOrEmpty()) {
                        dataList.addAll(list)
                    }
                    mView.showOrderList(dataList)
                    isRefreshLoading = false
                }, { e ->
                    mView.showOrderList(dataList)
                    isRefreshLoading = false
                    e.printStackTrace()
                })
        addDispose(disposable)
    }

    override fun checkGoodsOffLine(order: OrderDetailData?) {
        // A null order or null `goods_id` returns quietly, without showing the wait dialog.
        order?.let {
            val goods_id = it.goods_id
            goods_id?.let {
                mView.showWaitDialog("加载中")
                val disposable = AllModelSingleton
                        .getIiKuLineModel()
                        .getGoodsOffLineMode(it)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            mView.hideDialog()
                            // Only an `off_status` of exactly "1" counts as offline. Any other
                            // value, null included, reports the goods as still available.
                            if ("1" == result.off_status) {
                                mView.onCheckGoodsOfflineResult(true, order)
                            } else {
                                mView.onCheckGoodsOfflineResult(false, order)
                            }
                        }, { e ->
                            mView.hideDialog()
                            ToastUtils.showShort(WebManager.setThrowable(e))
                        })
                addDispose(disposable)
            }
        }
    }

    override fun checkOrderActive(order: OrderDetailData, isGroup: Boolean) {
        // The response body is ignored. Any successful reply lets the order go on, and only a
        // failed request blocks it with a toast.
        val disposable = AllModelSingleton
                .getIiKuLineModel()
                .getOrderActive(order.orderid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    if (isGroup) {
                        // A group order needs a second check on its campaign before payment
                        // starts.
                        checkGroupOrderActive(order)
                    } else {
                        mView.startPayMent(order)
                    }
                }, { e ->
                    ToastUtils.showShort("订单异常，请刷新重试")
                })
        addDispose(disposable)
    }

    private fun checkGroupOrderActive(order: OrderDetailData) {
        val disposable = AllModelSingleton
                .getIiKuLineModel()
                .getMarketInfo(order.goods_id, order.market_id
                        , detailAppId(""), detailAppType("")
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    // the group-buy campaign is still open only while its end time is after the server time
                    if (item.end_time.checkNullOrEmptyReturn0().toLong() > item
                                    .server_time.checkNullOrEmptyReturn0().toLong()
                    ) {
                        mView.startPayMent(order)
                    } else {
                        ToastUtils.showShort("来晚了，拼团活动已结束~")
                    }
                }, { e ->
                    ToastUtils.showShort(WebManager.setThrowable(e))
                })
        addDispose(disposable)
    }
}
