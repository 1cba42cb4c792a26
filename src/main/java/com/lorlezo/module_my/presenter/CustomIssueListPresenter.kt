/*
 * Keeps a paged, growing issue list for one category. refresh reads category_id from the fragment
 * arguments and loads custom info using the view's appID and appType. getData then fetches pages
 * and appends them to the shared list. refresh has to run before getData, because getData does
 * nothing while category_id is empty.
 */
package com.lorlezo.module_my.presenter

import com.blankj.utilcode.util.LogUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.PageInfo
import com.lorlezo.lib_model.bean.personal.CustomIssueBean
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.CustomIssueListContract
import com.trello.rxlifecycle2.components.support.RxFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CustomIssueListPresenter : BasePresenter<CustomIssueListContract.View>(),
    CustomIssueListContract.Presenter {
    var lineModel = AllModelSingleton.iiKuLineModel
    var pageInfo = PageInfo()
    var category_id = ""
    /**
     * Collects every page loaded so far. The same list object is passed to the view after each
     * page.
     */
    var list: MutableList<CustomIssueBean> = ArrayList()
    override fun refresh() {
        // If the arguments are null, category_id keeps its previous value.
        if(mView is RxFragment){
            (mView as RxFragment).arguments?.let {
                category_id = it.getString("category_id","")?:""
            }
        }
        lineModel.getBeforeOrAfterCustomInfo(mView.appID,mView.appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showCustomInfo(it)
            },{
                it.printStackTrace()
            }).apply {
                addDispose(this)
            }
    }
    fun getData(resetPage:Boolean){
        LogUtils.d("devtrace",this@CustomIssueListPresenter,"CustomIssueListPresenter.getData","category_id",category_id)
        if(category_id.checkNotEmpty()){
            // true starts over from a reset pageInfo and an empty list. false appends the next
            // page to what is already loaded.
            if (resetPage) {
                pageInfo.reset()
                list.clear()
            }
            lineModel.getIssueList(category_id, "0", pageInfo.page.toString(), pageInfo.pageSize.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.apply {
                        // The page only advances on a non-empty result. If a call returns 0 items,
                        // the next getData(false) asks for the same page again and adds nothing.
                        if (this.isNotEmpty()) {
                            pageInfo.nextPage()
                        }
                        list.addAll(this)
                        mView.showData(list)
                    }
                },{
                    it.printStackTrace()
                }).apply {
                    addDispose(this)
                }
        }
    }

}
