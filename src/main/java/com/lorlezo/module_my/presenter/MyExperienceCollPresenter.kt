/*
 * Pages through the user's collected experience posts, ten per page, into one accumulated list
 * that the view shows. getCollExcerpice and refreshData restart at page 1, and loadMoreData moves
 * to the next page. refresh does nothing, so the view has to call one of these to load. Each load
 * runs on io and ends both the refresh and the load-more indicators on the main thread.
 */
package com.lorlezo.module_my.presenter

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.Forum.ExperienceBean
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.MyExperienceCollContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyExperienceCollPresenter : BasePresenter<MyExperienceCollContract.View>(), MyExperienceCollContract.Presenter {
    private val pageSize = 10
    /**
     * 1-based page number of the last requested page.
     */
    private var page = 1
    /**
     * Accumulates every page loaded since the last restart; the view is given this same list each
     * time.
     */
    private val list = arrayListOf<ExperienceBean>()

    override fun refresh() {
    }

    override fun getCollExcerpice() {
        page = 1
        load()
    }

    override fun refreshData() {
        getCollExcerpice()
    }

    override fun loadMoreData() {
        page++
        load()
    }

    private fun load() {
        val appId = TiKuOnLineHelper.getCurrentAppId()
        val disposable = AllModelSingleton.getIiKuLineModel()
                .getExperienceList("", "", "", "1", page, pageSize, "0", appId,
                        TiKuOnLineHelper.getCurrentAppType(), UserUtils.getUserIDByAppId(appId ?: ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A first page replaces the accumulated list, and later pages append to it.
                    if (page == 1) list.clear()
                    list.addAll(it)
                    mView.setData(list)
                    // Both indicators are ended because the same load serves pull-to-refresh and
                    // load-more.
                    mView.refreshSuccess()
                    mView.loadMoreSuccess()
                }, {
                    mView.refreshSuccess()
                    mView.loadMoreSuccess()
                })
        addDispose(disposable)
    }
}
