/*
 * Fetches coupons on the io scheduler on each refresh and hands the result to the view on the main
 * thread.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyCouponContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads the user's usable coupons (status "0"), for no order amount or goods, in one page. */
class MyCouponPresenter : BasePresenter<MyCouponContract.View>(), MyCouponContract.Presenter {

    override fun refresh() {
        getCouponList()
    }

    override fun getCouponList() {
        // Page 1 with size 2000 asks for everything in one request. A failure shows an empty list
        // rather than an error message.
        addDispose(AllModelSingleton.getFindModel().getCouponList("", "", "0", 1, 2000)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mView.showCouponList(it) }, { mView.showCouponList(arrayListOf()) }))
    }
}
