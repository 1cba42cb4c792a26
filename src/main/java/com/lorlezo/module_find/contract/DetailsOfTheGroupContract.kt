/*
 * Pairs a group-buy detail screen with its presenter: the presenter loads the group and its goods,
 * moves to the shop, order and member screens, shares, and checks earlier purchases. The view
 * shows counts, prices, an end time, avatars and one of three group states.
 */
package com.lorlezo.module_find.contract

import android.os.Bundle
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData

interface DetailsOfTheGroupContract {

    interface Presenter : IPresenter<View>{
        fun getGroupInfo(groupId:String)
        fun getGoodsDetail(goodsId:String)
        fun goToShopDetails()
        fun goToNext(isGroup: Boolean, groupActivityId: String?)
        fun shareWx()
        fun buyNow()
        fun goToOrderDetails()
        fun goToAllMember()
        fun isAlreadyBuy(property_id: String, isGroup: Boolean, groupActivityId: String?)
        /**
         * The Bundle is nullable, so an implementation must handle being given none.
         */
        fun setBundle(bundle: Bundle?)
    }

    interface View : IBaseView {
        fun showDissNum(num:String)
        /**
         * The end time is passed as a Long, while the counts and prices arrive as Strings.
         */
        fun showEndTime(end_time:Long)
        fun showGoodsName(name: String?)
        fun showNeedPersonNum(num:String)
        fun showGroupPrice(price:String)
        fun showLowPrice(price:String)
        fun showOwnerAvatar(url: String?)
        fun showMemberAvatar(avatarList:List<String>, maxNum:Int)
        fun showGoodsIcon(imgUrl: String?)
        fun showGroupFail()
        fun showGroupYes()
        fun showNoGroup()
        fun shareWxData(title: String, desc: String, icon: String, link: String)
        fun showShopDetailBuyDialog(goodsDetailData: GoodsDetailData)
        /**
         * Takes the same isGroup and groupActivityId parameters as the presenter's isAlreadyBuy
         * and goToNext.
         */
        fun showAlreadyBuyResult(bean: ShopAlreadyButData, isGroup: Boolean, groupActivityId: String?)
    }

}
