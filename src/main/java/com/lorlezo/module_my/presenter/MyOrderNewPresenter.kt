/*
 * Presenter that fetches the order tabs and passes them to the view. `refresh()` only fetches them
 * again. A failed request is ignored, so the view keeps whatever tabs it already shows.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.MyOrderNewContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyOrderNewPresenter : BasePresenter<MyOrderNewContract.View>(), MyOrderNewContract.Presenter {


    override fun getTab() {
        val disposable = AllModelSingleton
                .getIiKuLineModel()
                .getOrderTab()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showTab(list)
                }, { e ->
                })
        addDispose(disposable)
    }

    override fun refresh() {
        getTab()
    }

}
