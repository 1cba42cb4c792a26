/*
 * Loads the operation history of a single order. refresh reads "order_id" from the view's intent
 * data, requests the history with the current app type and id, and passes the result to
 * showOrderHistoryList.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyOrderFlowContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class MyOrderFlowPresenter: BasePresenter<MyOrderFlowContract.View>(), MyOrderFlowContract.Presenter  {

    override fun refresh() {
        // A missing intent or key gives an empty id.
        val orderId = mView.getIntentData()?.getString("order_id","")?:""
        getOrderHistoryList(orderId)
    }

    /**
     * 获取订单操作历史数据
     */
    private fun getOrderHistoryList(orderid: String){
        // An id that checkEmpty flags ends the refresh without a request, so the view keeps
        // whatever it showed before.
        if (orderid.checkEmpty()) return
        // A null app type or id is sent as an empty string.
        val sub: Disposable = AllModelSingleton.getIiKuLineModel().getOrderHistory(orderid, TiKuOnLineHelper.getCurrentAppType()?:"", TiKuOnLineHelper.getCurrentAppId()?:"")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showOrderHistoryList(it)
                }, {
                    // Errors are only printed; the view is not told, so it shows nothing new.
                    it.printStackTrace()
                })
        addDispose(sub)

    }

}
