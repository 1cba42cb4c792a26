/*
 * Loads a paged information list for one bank into the view, plus a separate top list when
 * fromType is 1. setType picks the mode before refresh reloads page one with no keyword. Requests
 * run on the io scheduler, report on the main thread and are held through addDispose.
 */
package com.lorlezo.module_tiku.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_tiku.contract.RegulateContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RegulatePresenter : BasePresenter<RegulateContract.View>(), RegulateContract.Presenter {
    private val mTiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * 1 hides search and also loads the top list; any other value shows search without it.
     */
    var fromType = 1
    var currentPage = 1
    var pageSize = 20

    override fun setType(type: Int) {
        fromType = type
    }

    override fun refresh() {
        // 8 hides the search bar, 0 shows it
        if (fromType == 1) {
            mView.showSearch(8)
        } else {
            mView.showSearch(0)
        }
        updateData("",false)
    }

    override fun updateData(keyword: String, isLoadMore: Boolean) {
        // Load-more advances the page before asking, so the first load-more requests page 2; a new
        // load goes back to page 1.
        if (isLoadMore) {
            currentPage += 1
        } else {
            currentPage = 1
            if (fromType == 1) {
                getTopData()
            }
        }
        addDispose(mTiKuLineModel.getInformation(keyword,fromType, mView.getIntentData()?.getString("app_id"), mView.getIntentData()?.getString("app_type"), currentPage, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (isLoadMore) {
                    // More remains only after a full page: with pageSize 20, a page of 20 items
                    // keeps load-more on, while 7 items end it.
                    mView.showMoreData(it, it.size >= pageSize)
                } else {
                    mView.showNewData(it)
                }
            }) {
                // A failure still hands the view an empty list, ending load-more, and then toasts
                // the error text.
                if (isLoadMore) {
                    mView.showMoreData(ArrayList(), false)
                } else {
                    mView.showNewData(ArrayList())
                }

                ToastUtils.showShort(WebManager.setThrowable(it))
            })
    }

    private fun getTopData() {
        // The top list always uses page 1 and an empty keyword; a failure shows it empty.
        addDispose(mTiKuLineModel.getInformationTop("",fromType, mView.getIntentData()?.getString("app_id"), mView.getIntentData()?.getString("app_type"), 1, pageSize)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showTopData(it)
            }) {
                mView.showTopData(ArrayList())
            })
    }
}
