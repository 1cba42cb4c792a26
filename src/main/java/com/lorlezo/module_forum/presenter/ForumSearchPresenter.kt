/*
 * Loads keyword-filtered pages of the experience list for a search view and keeps the page counter
 * as presenter state. setBundle should run before getExperienceList, because that call sends appId
 * and appType and derives the user ID from appId. Each request runs on the io scheduler, is
 * delivered on the main thread, and is registered with addDispose.
 */
package com.lorlezo.module_forum.presenter

import android.os.Bundle

import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_my.contract.ForumSearchContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ForumSearchPresenter: BasePresenter<ForumSearchContract.View>(), ForumSearchContract.Presenter {

    val lineModel = AllModelSingleton.getIiKuLineModel()
    var appId = ""
    var appType = ""
    var keyword = ""
    var is_collect = "0"
    var page = 1
    val pageSize = 10
    val isIPad = ""
    var cateId = ""

    override fun setBundle(b: Bundle?) {
        if (b != null) {
            appId = b.getString("app_id", "")
            appType = b.getString("app_type", "")
        }
    }

    override fun getExperienceList(isLoadMore: Boolean) {
        // A load-more request advances the page, and any other request resets it to 1. For
        // example, a fresh search followed by two load-mores requests page 3.
        if(isLoadMore){
            page++
        }else{
            page = 1
        }
        var disposable = lineModel.getExperienceList("","",keyword,"0",
                page,pageSize,isIPad,appId,appType, UserUtils.getUserIDByAppId(appId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(isLoadMore){
                        // The second argument tells the view whether more data may follow. A full
                        // page of 10 items gives true, and 7 items gives false.
                        mView.showMoreData(it,it.size>=pageSize)
                    }else{
                        mView.showData(it)
                    }
                },{
                    // On error the view still receives an empty list, with no further pages
                    // flagged. The page counter keeps its advanced value.
                    if(isLoadMore){
                        mView.showMoreData(arrayListOf(),false)
                    }else{
                        mView.showData(arrayListOf())
                    }
                })
        addDispose(disposable)
    }

    override fun refresh() {}
}
