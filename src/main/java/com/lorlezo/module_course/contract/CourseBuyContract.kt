/*
 * Declares the presenter and view for a course purchase page that plays video with the Aliyun
 * player and sells the course. The presenter loads goods details, checks prior purchase and stock,
 * starts a purchase or a free unlock, and fetches group-buy tips. The view shows the matching buy
 * layouts, purchase dialogs and results. Playback runs through getVidSts, whose VidSts source the
 * view plays with playVideoByVidSts, while history and speed progress feed seeking and storage.
 */
package com.lorlezo.module_course.contract

import android.os.Bundle
import com.aliyun.player.source.VidSts
import com.lorlezo.lib_model.base.interfaces.IBaseView
import com.lorlezo.lib_model.base.interfaces.IPresenter
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.ItemShopPropertyBean
import com.lorlezo.lib_model.bean.find.ShopAlreadyButData

/**
 * 课程购买
 */
interface CourseBuyContract {
    interface Presenter : IPresenter<View> {
        fun getFullTitleDetail()
        fun seekToHistoryPosition(duration:Int)
        fun playVideo(aliyunId:String)
        /**
         * Yields the VidSts source that the view's playVideoByVidSts takes.
         */
        fun getVidSts(videoId:String)
        fun getGoodsDetail(goodsID: String, isShop: String)
        fun setBundle(arguments: Bundle?)
        fun replayVideo()
        /**
         * isGroup and the nullable groupActivityId also appear in goBuyCourse,
         * showAlreadyBuyResult and showShopDetailBuyDialog, so a purchase flow can carry the group
         * context across these calls.
         */
        fun isAlreadyBuy(goods_id: String, property_id: String, isGroup: Boolean, groupActivityId: String?)
        fun goBuyCourse(goodsDetailData: GoodsDetailData, isGroup: Boolean, groupActivityId: String?)
        fun getShopJumpList()
        fun goFreeUnlock()
        fun addPraiseShare(cate_id: String)
        fun getGroupBuyTipsList(goods_id: String)
        /**
         * This is the only presenter method here that returns a value: a Boolean that reports
         * stock for the given goods.
         */
        fun checkStock(goodsDetail: GoodsDetailData): Boolean
        fun getCateIdInfoLater(cateId: String,goodsInfo: GoodsDetailData)
        fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean)
        fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int)
    }

    interface View : IBaseView {
        fun showSeeGroup()
        fun seekToPosition(position:Int)
        fun playVideoByVidSts(vidSts: VidSts)
        fun updateGoodsInfo(goodInfo: GoodsDetailData, is_chapter: String,cateId: String)
        fun showVideoTitle(title: String)
        fun showUn0BuyLayout(price: String)
        fun showQktLayout(price: String)
        fun showFreeStudyBuy()
        fun showShopBuyDialog(list: List<ItemShopPropertyBean>)
        fun showAlreadyBuyResult(bean: ShopAlreadyButData, isGroup: Boolean, groupActivityId: String?)
        fun showGroupTipsList(list: ArrayList<GroupMemberBean>)
        fun setTotalComment(numString: String)
        fun showFullDetailDialog(bean: GoodsDetailData)
        fun showSingleBuyOrUnlock(price:String)
        fun showBuyOrGroup(price:String,groupPrice:String)
        fun showShopDetailBuyDialog(goodsDetailData: GoodsDetailData, isGroup: Boolean, groupActivityId: String?)
        fun setMarqueeText(text: String)
        fun showToUnlock(cateIdInfo: CateIdInfo)
    }
}
