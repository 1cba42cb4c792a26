package com.lorlezo.module_tiku.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.tiku.InformationData

/**
 * One news tab of the dispensing news page: pinned items, a searchable list and its next pages.
 */
interface RegulateContract {
    interface View : IBaseView {
        fun showSearch(visibility: Int)
        fun showTopData(list: ArrayList<InformationData>)
        fun showNewData(list: ArrayList<InformationData>)
        fun showMoreData(list: ArrayList<InformationData>, hasMore: Boolean)
    }

    interface Presenter : IPresenter<View> {
        fun setType(type: Int)
        fun updateData(keyword: String, isLoadMore: Boolean)
    }
}
