/*
 * Runs a paged keyword search through the online question-bank model and gives the view all
 * results gathered so far. refreshData resets to page 1 and clears mList, and loadMoreData moves
 * to the next page. Both then call searchData, which appends each returned page to mList and sends
 * the whole list again. The noMoreData flag, set from the last response, decides whether a later
 * load-more sends a request at all.
 */
package com.lorlezo.module_tiku_online.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_tiku_online.contract.HomeSearchContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HomeSearchPresenter : BasePresenter<HomeSearchContract.View>(), HomeSearchContract.Presenter{

    private var mModel : TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var currentPage = 1
    private var PAGE_SIZE = 20
    private var mList = ArrayList<OnlineQuestionBean>()

    override fun searchData() {
        // Blank or whitespace-only keywords show a toast, and no request is made.
        if(mView.getKeyWords().trim().isEmpty()){
            ToastUtils.showShort("请输入内容进行搜索")
            return

        }
        mView.showWaitDialog("")
        val searchDis = mModel.homeSearch(UserUtils.getUserIDByAppId(detailAppId("")), TiKuOnLineHelper.getCurrentAppId()?:"", TiKuOnLineHelper.getCurrentAppType()?:"",
            mView.getKeyWords(),currentPage, PAGE_SIZE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A null list skips every view update, but the dialog is still hidden below.
                it.list?.let {list->
                    noMoreData = list.size < PAGE_SIZE
                    // Page 1 ends the refresh state and later pages end the load-more state, so
                    // the view's indicators match the request that ran.
                    if(currentPage == 1){
                        mView.refreshSuccess()
                    }else{
                        mView.loadMoreSuccess()
                    }
                    mList.addAll(list)
                    mView.showSearchResult(mList)
                }
                mView.hideDialog()

            },{
                // On failure only the dialog is hidden, and mList and the view's results stay as
                // they were.
                mView.hideDialog()
            })
        addDispose(searchDis)
    }

    override fun loadMoreData() {
        if(noMoreData){
            mView.loadMoreSuccess()
            return
        }
        currentPage ++
        searchData()
    }

    override fun refreshData() {
        currentPage = 1
        mList.clear()
        searchData()
    }

    override fun refresh() {

    }

    /**
     * This starts true, so a load-more before any search has returned only ends the load-more
     * state.
     */
    private var noMoreData = true

}
