/*
 * getAbout fetches the start data off the main thread. It gives the view the about_web value and
 * the QQ list, copied into a mutable list, and keeps the subscription through addDispose. refresh
 * does nothing.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.AboutContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AboutPresenter : BasePresenter<AboutContract.View>(), AboutContract.Presenter {

    override fun refresh() {
    }

    override fun getAbout() {
        val disposable = AllModelSingleton.getIiKuLineModel().getStartData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showAbout(it.about_web)
                    mView.showQQList(it.qq_arr.toMutableList())
                }, {
                    // Errors are only printed; the view is not told of a failure.
                    it.printStackTrace()
                })
        addDispose(disposable)
    }
}
