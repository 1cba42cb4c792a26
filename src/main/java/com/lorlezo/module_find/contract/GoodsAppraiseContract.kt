/*
 * Pairs a goods review list with its presenter, which loads, refreshes and pages reviews for a
 * goods id.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.GoodsAppraiseNewDataItemData

class GoodsAppraiseContract {

    interface Presenter : IPresenter<View> {
        fun getGoodsAppraise(goodsId: String)
        fun refreshData()
        fun loadMoreData()
        fun setAppIdType(mAppId: String?, mAppType: String?)
    }

    /**
     * Extends IView, not IBaseView like the other contracts here.
     */
    interface View : IView {
        fun setData(mList: ArrayList<GoodsAppraiseNewDataItemData>)

        fun getGoodsId(): String
        fun getAppraiseType():String
        fun refreshSuccess()

        fun loadMoresuccess()
    }
}
