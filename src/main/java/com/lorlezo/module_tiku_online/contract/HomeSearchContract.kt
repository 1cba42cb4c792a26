/*
 * Pairs a search presenter with a view that supplies the keywords. The presenter runs a search, a
 * refresh or a further page load. The view gets the result list and a success call for refresh or
 * load-more.
 */
package com.lorlezo.module_tiku_online.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.linetiku.OnlineQuestionBean

import java.util.ArrayList

interface HomeSearchContract {
    interface Presenter : IPresenter<View> {
        fun searchData()
        fun refreshData()
        fun loadMoreData()
    }

    interface View : IBaseView {
        fun getKeyWords(): String
        fun showSearchResult(mList: ArrayList<OnlineQuestionBean>)
        fun refreshSuccess()
        fun loadMoreSuccess()
    }
}
