/*
 * Loads a paged experience list filtered by category, type and a stored collect flag, and sends it
 * to the view as a fresh list or as an appended page. setBundle sets the filters, and
 * getExperienceList moves the page counter and requests that page. A failed load-more steps the
 * counter back so the same page is asked for again. isIPad stays empty unless set from outside.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.SharedPreferencesUtil
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ExperienceItemContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ExperienceItemPresenter : BasePresenter<ExperienceItemContract.View>(), ExperienceItemContract.Presenter {
    var lineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    var appId = ""
    var appType = ""
    var isIPad = ""
    var page = 1
    var pageSize = 10
    var isCollect = "0"
    var cateId = ""
    var type = ""

    override fun setBundle(b: Bundle?) {
        // The collect flag comes from shared preferences on each setBundle call, even when the
        // Bundle is null, and defaults to "0".
        isCollect = SharedPreferencesUtil.getInstance().getValue("experience_collect", "0") as String
        if (b != null) {
            cateId = b.getString("cate_id", "")
            type = b.getString("type", "")
            appId = b.getString("app_id", "")
            appType = b.getString("app_type", "")
        }
    }


    override fun refresh() {}


    override fun getExperienceList(isLoadMore: Boolean) {
        // A refresh resets to page 1; a load-more moves forward first, so from page 3 it requests
        // page 4.
        if (isLoadMore) {
            page++
        } else {
            page = 1
        }
        val disposable = lineModel.getExperienceList(cateId,type,"",isCollect,page, pageSize, isIPad, appId, appType, UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (isLoadMore) {
                        // The more-data flag compares against a fixed 10 rather than pageSize: 10
                        // items gives true, 7 gives false.
                        mView.showMoreData(it, it.size >= 10)
                    } else {
                        mView.showData(it)
                    }
                }, {
                    // On a load more error the page is stepped back and the shown list is kept;
                    // otherwise an empty list is shown.
                    if (isLoadMore) {
                        page--
                        mView.showMoreData(arrayListOf(), true)
                    } else {
                        mView.showData(arrayListOf())
                    }
                })
        addDispose(disposable)
    }


}
