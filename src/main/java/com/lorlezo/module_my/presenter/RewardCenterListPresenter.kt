/*
 * Presenter for the reward list. `initData` stores the app id and type from the bundle, and
 * `refresh()` fetches the reward goods for them, then gives the view the in-progress and ended
 * lists.
 */
package com.lorlezo.module_my.presenter

import android.os.Bundle

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.RewardCenterListContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RewardCenterListPresenter : BasePresenter<RewardCenterListContract.View>(), RewardCenterListContract.Presenter {


    var appId: String = ""

    var appType: String = ""
    /**
     * A null bundle or missing keys pass null into `detailAppId` and `detailAppType`. This must
     * run before `refresh`, or the request is sent with the empty defaults.
     */
    override fun initData(bundle: Bundle?) {
        appId = detailAppId(bundle?.getString("app_id"))
        appType = detailAppType(bundle?.getString("app_type"))
    }

    override fun refresh() {
        val disposable = AllModelSingleton
                .getTKUserModel()
                .getRewardGoodsList(appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ list ->
                    mView.showRewardList(
                            list.inprogress_list ?: arrayListOf(),
                            list.inended_list ?: arrayListOf()
                    )
                }, { e ->
                    mView.showRewardList(arrayListOf(), arrayListOf())
                })
        addDispose(disposable)
    }
}
