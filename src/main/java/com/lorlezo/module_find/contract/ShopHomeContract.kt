/*
 * Lets the shop home view and its presenter talk to each other: the presenter builds shop tabs
 * from online tiku tab info, and the view receives them with a tab position.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.base.interfaces.IView
import com.lorlezo.lib_model.bean.find.ShopTypeBean
import com.lorlezo.lib_model.bean.linetiku.TiKuOnlineTabInfo

import java.util.ArrayList

interface ShopHomeContract {

    interface View : IView {
        fun showShopTab(mList: ArrayList<ShopTypeBean>, tabPosition: Int)
    }

    interface Presenter : IPresenter<View> {
        fun getShopTab(tikuTab: List<TiKuOnlineTabInfo>)
    }

}
