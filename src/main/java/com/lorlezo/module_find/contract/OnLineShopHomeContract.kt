package com.lorlezo.module_find.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.ItemShopGoodsBean

/**
 * One shop category page: a tab per goods category over one list of section headers and goods.
 */
interface OnLineShopHomeContract {
    interface View : IBaseView {
        fun setTabData(tabList: ArrayList<String>, tabDataList: MutableList<ItemShopGoodsBean>, tabPosition: Int)
        fun scrollToPosition(position: Int)
        fun setCurrentTabByPosition(position: Int)
        fun showLoadDataNetSuccess()
    }

    interface Presenter : IPresenter<View> {
        fun setBundle(bundle: Bundle?)
        fun refreshData()
        fun scrollToPosition(position: Int, tabDataList: MutableList<ItemShopGoodsBean>)
        fun changeTabByCateId(cateId: String)
    }
}
