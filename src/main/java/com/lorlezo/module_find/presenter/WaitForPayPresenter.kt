/*
 * checkOrderActive shows a wait dialog and asks the line model for the order again with orderId
 * and payType on the io scheduler. On the main thread, it closes the dialog and passes the
 * returned AddOrderData to the view's startPayMent. On failure it closes the dialog and toasts the
 * text that WebManager builds from the error.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_find.contract.WaitForPayContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Pays an unpaid order: the backend re-issues the order's payment with the pay type chosen now
 * (/pay/pull_order) and the view starts that payment.
 */
class WaitForPayPresenter : BasePresenter<WaitForPayContract.View>(), WaitForPayContract.Preseneter {
    private val mLineModel = AllModelSingleton.getIiKuLineModel()

    override fun refresh() {}

    override fun checkOrderActive(orderId: String, payType: String, isGroup: Boolean, marketId: String?, appId: String, appType: String, isPayTypeChange: Boolean) {
        mView.showWaitDialog("")
        addDispose(mLineModel.getOrderActive(orderId, payType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.hideDialog()
                mView.startPayMent(it)
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            }))
    }
}
