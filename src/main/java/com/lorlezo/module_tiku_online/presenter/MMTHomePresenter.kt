/*
 * Fetches the man-machine type list for one tab from the model on an IO thread and delivers it to
 * the view on the main thread. The subscription is registered with addDispose.
 */
package com.lorlezo.module_tiku_online.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.module_tiku_online.contract.MMTHomeContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MMTHomePresenter : BasePresenter<MMTHomeContract.View>(), MMTHomeContract.Presenter {

    private var mModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    override fun refresh() {

    }

    override fun getMMTTypeList(tabKey: String, appId: String, appType: String, userId: String) {
        val disposable =
            mModel.getManMachineList(userId, appId, appType, tabKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showMMTTypeList(list)
                }, {
                    // On failure the view still gets a call, with an empty list, so it is answered
                    // on both paths.
                    mView.showMMTTypeList(ArrayList())
                })
        addDispose(disposable)
    }
}
