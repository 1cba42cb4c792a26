/*
 * Pages through one of two invitation lists and tracks paging state in pageInfo. initData reads
 * the app id, the app type and the list position from the bundle, so it must run before
 * refreshList. refreshList either starts over or appends, and sends the result to showList or
 * showMoreList along with a has-more flag.
 */
package com.lorlezo.module_my.presenter

import android.os.Bundle
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.PageInfo
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.ItemIFAgentContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ItemIFAgentPresenter : BasePresenter<ItemIFAgentContract.View>(), ItemIFAgentContract.Presenter {


    var index = 0
    var appId = ""
    var appType = ""
    var pageInfo = PageInfo()
    override fun initData(bundle: Bundle?) {
        appId = detailAppId(bundle?.getString("app_id"))
        appType = detailAppType(bundle?.getString("app_type"))
        index = bundle?.getInt("position") ?: 0
    }

    override fun refresh() {

    }

    override fun refreshList(isMore: Boolean) {
        if (!isMore) {
            // A fresh load resets paging so the request starts from the first page again.
            pageInfo.reset()
        }
        // Position 0 requests the class invitation list. Any other position requests the agent
        // invitation list.
        val observable = when (index) {
            0 -> {
                AllModelSingleton.getTKUserModel().getAgentClassInvitationPersonList(
                        appId, appType,
                        pageInfo.getPage(), pageInfo.getPageSize())
            }
            else -> {
                AllModelSingleton.getTKUserModel().getAgentInvitationPersonList(
                    appId, appType,
                    pageInfo.getPage(), pageInfo.getPageSize())
            }
        }
        val disposable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ it ->
            pageInfo.setLast(it.size < 20)
            pageInfo.nextPage()
            if (isMore) {
                mView.showMoreList(it, !pageInfo.isLast())
            } else {
                mView.showList(it, !pageInfo.isLast())
            }
        }, {
            // An error marks paging as finished, so the view gets an empty list with the has-more
            // flag set to false.
            pageInfo.setLast(true)
            if (isMore) {
                mView.showMoreList(arrayListOf(), !pageInfo.isLast())
            } else {
                mView.showList(arrayListOf(), !pageInfo.isLast())
            }
        })
        addDispose(disposable)
    }
}
