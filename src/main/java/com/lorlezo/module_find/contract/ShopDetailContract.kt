/*
 * Pairs a shop goods detail screen with its presenter: the presenter loads the goods detail, jump
 * lists, full-title detail, group-buy members and tips, and checks earlier purchases. The view
 * switches between buy-only, buy-or-group and full-title layouts, and shows dialogs and lists.
 */
package com.lorlezo.module_find.contract

import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData

interface ShopDetailContract {

    interface Presenter : IPresenter<View> {
        /**
         * Takes no id, and setAppIdType is the only method here that receives the app id, app
         * type, qttId and goods id.
         */
        fun getGoodsDetail()
        fun getShopJumpList()
        fun getFullTitleDetail()
        /**
         * showAlreadyButResult on the View takes the same isGroup and groupActivityId.
         */
        fun alreadyBuy(property_id: String, isGroup: Boolean, groupActivityId: String?)
        /**
         * marketId may be null, and both the members and the tips reach the View as a nullable
         * ArrayList of GroupMemberBean.
         */
        fun getGroupBuyMemberList(goods_id: String, marketId: String?)
        fun getGroupBuyTipsList(goods_id: String)
        /**
         * The ids may be null while the goods id may not, and is_shop is passed as a String.
         */
        fun setAppIdType(appId: String?, appType: String?, qttId: String?, goodsId: String, isShop: String)
    }

    interface View : IBaseView {
        fun hideFullTitleLayout(price: String)
        fun showBuyOrGroup(price: String, line_price: String)
        fun showBuyOnly(price: String)
        fun showFullDetailDialog(bean: GoodsDetailData)
        fun showShopBuyDialog(bean: List<ItemShopPropertyBean>)
        fun showSeeGroup()
        fun showFullTitleLayout(price: String)
        fun showFullDesDialog(bean: GoodsDetailData)
        fun updateGoodsInfo(data: GoodsDetailData)
        fun showAlreadyButResult(bean: ShopAlreadyButData, isGroup:Boolean, groupActivityId:String?)
        fun showGroupBuyMemberTitle(personNum: String?)
        fun showGroupBuyMemberList(list: ArrayList<GroupMemberBean>?)
        fun showGroupTipsList(list: ArrayList<GroupMemberBean>?)
    }
}
