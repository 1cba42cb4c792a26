/*
 * Order detail screen: loads an order by the intent's "order_id" and can delete it. Before paying,
 * it checks that the order is still active and, for a group order, that the group activity hasn't
 * ended. It also checks whether the goods are offline. Each call runs on the io scheduler, answers
 * on the main thread and is registered with addDispose. Most failures toast the message from
 * WebManager.setThrowable.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.OrderDetailData
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyOrderDetailContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class MyOrderDetailPresenter : BasePresenter<MyOrderDetailContract.View>(), MyOrderDetailContract.Presenter {
    private val lineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {
        // Without an order_id nothing loads and no dialog is shown.
        val orderId = mView.getIntentData()?.getString("order_id") ?: return
        mView.showWaitDialog("加载中")
        val disposable = lineModel.getOrderDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.showOrderData(it)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun requestDeleteOrder(orderid: String) {
        mView.showWaitDialog("")
        val disposable = lineModel.deleteOrder(orderid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // The string event is posted before success is shown, so subscribers to it can
                    // reload their order lists.
                    EventBus.getDefault().post("REFRESH_MY_ORDER")
                    mView.showDeleteOrderSuccess()
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun checkOrderActive(order: OrderDetailData?, isGroup: Boolean) {
        order ?: return
        // Any successful response counts as active, and its body is not read. A failure blocks
        // payment with a toast.
        val disposable = lineModel.getOrderActive(order.orderid, "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Group orders need the second check against the activity's end time before
                    // payment.
                    if (isGroup) checkGroupOrderActive(order) else mView.startPayMent(order)
                }, {
                    ToastUtils.showShort("订单异常，请刷新重试")
                })
        addDispose(disposable)
    }

    /**
     * Compares end_time with server_time, both from the response, so the device clock plays no
     * part. For example, end_time 1700 and server_time 1600 allow payment, while equal values mean
     * the activity has ended.
     */
    private fun checkGroupOrderActive(order: OrderDetailData) {
        val disposable = lineModel.getMarketInfo(order.goods_id, order.market_id, detailAppId(""), detailAppType(""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ item ->
                    if (item.end_time.checkNullOrEmptyReturn0().toLong() > item.server_time.checkNullOrEmptyReturn0().toLong()) {
                        mView.startPayMent(order)
                    } else {
                        ToastUtils.showShort("来晚了，拼团活动已结束~")
                    }
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }

    override fun checkGoodsOffLine(goods_id: String) {
        mView.showWaitDialog("加载中")
        val disposable = lineModel.getGoodsOffLineMode(goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    // Only off_status "1" gives true; any other value, including null, gives
                    // false.
                    mView.onCheckGoodsOfflineResult("1" == it.off_status)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                })
        addDispose(disposable)
    }
}
