/*
 * Drives the course purchase screen: it reads the goods and category ids from the launch bundle,
 * loads goods details and category info, and tells the view which buy, group-buy, free-study or
 * unlock layout to show. refresh() chooses the entry path. With a service_id it loads goods
 * details first and the category info second; with only a cate_id it loads the category info first
 * to learn the service_id, then the goods details. Both paths meet in updateData, which writes the
 * shared state (qttId, isSingleGood, isUnlock, isPay, mCateIdInfo) that later purchase, unlock and
 * playback calls read, so setBundle must run before refresh. Every request runs on the io
 * scheduler, delivers on the main thread and is passed to addDispose.
 */
package com.lorlezo.module_course.presenter

import android.os.Bundle

import com.aliyun.player.source.VidSts
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.aliyunplayer.constants.PlayParameter
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.CateIdInfo
import com.lorlezo.lib_model.bean.course.ItemVideoDetailsBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.extensions.checkEmpty
import com.lorlezo.lib_model.extensions.checkNotEmpty
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.IMModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_course.contract.CourseBuyContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CourseBuyPresenter : BasePresenter<CourseBuyContract.View>(), CourseBuyContract.Presenter {
    /**
     * Supplies category info, STS credentials, play counts and praise-share calls; unlike the
     * other two models it is public.
     */
    val mModel: IMModel = AllModelSingleton.getIMModel()
    private val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    private var mFindModel: FindModel = AllModelSingleton.getFindModel()
    /**
     * null means no category was given; refresh, goFreeUnlock and getShopJumpList also treat 0 as
     * absent.
     */
    var cate_id: Int? = null
    var service_id: String? = null
    var buyType: Int = 0
    var appId = ""
    var appType = ""
    var isSingleGood: Boolean = false
    var goodsDetailData: GoodsDetailData? = null//商品详情
    @get:JvmName("getFullTitleDetail_2")
    var fullTitleDetail: GoodsDetailData? = null//看全套详情
    var isUnlock = false//是否解锁
    var mCateIdInfo: CateIdInfo? = null
    private lateinit var mVidSts: VidSts//播放器实体类
    var isPay: Boolean = false
    /**
     * String flag passed to the goods-detail and jump-list requests; getCateInfoFirst forces it to
     * "1".
     */
    var isShop: String = "0"
    /**
     * A bundle value of "0" is normalized to empty, and updateData overwrites it with the
     * category's qtt_service_ids.
     */
    var qttId: String = ""
    /**
     * Set to true only after a successful addPraiseShare, just before it calls refresh.
     */
    var isBuyRefresh: Boolean = false
    /**
     * Starts true and is cleared in setBundle when the screen is already landscape at launch.
     */
    var initScreenPort = true

    override fun setBundle(arguments: Bundle?) {
        if (arguments != null) {
            // An empty string yields null, and a missing key falls back to "0", giving 0.
            // Otherwise parseInt runs, so "12" becomes 12 and non-numeric text throws
            // NumberFormatException.
            cate_id = if (arguments.getString("cate_id", "0").isNullOrEmpty()) {
                null
            } else {
                Integer.parseInt(arguments.getString("cate_id", "0"))
            }
            service_id = arguments.getString("service_id", "")
            appId = detailAppId(arguments.getString("app_id"))
            appType = detailAppType(arguments.getString("app_type"))
            isShop = arguments.getString("is_shop", "0")
            qttId = arguments.getString("qtt_id") ?: ""
            if ("0" == qttId) {
                qttId = ""
            }
        }
        // Resets the shared static player flag on every setBundle, even when arguments is null.
        PlayParameter.IS_ORIENTATION = false
        if (ScreenUtils.isLandscape()) {
            initScreenPort = false
        }
    }

    override fun refresh() {
        // Gives up only when both ids are absent: an empty service_id together with a cate_id of
        // null or 0. When both are present, service_id wins and the goods-first path runs.
        if (checkEmpty(service_id) && (cate_id == null || cate_id == 0)) {
            ToastUtils.showShort("获取商品详情失败")
            mView.finishActivityLater()
        } else {
            if (checkNotEmpty(service_id)) {
                service_id?.let { getGoodsDetail(it, isShop) }
            } else {
                if (cate_id != null) {
                    getCateInfoFirst(cate_id!!)
                }
            }
        }
    }

    override fun getGoodsDetail(goodsID: String, isShop: String) {//这里获取商品详情
        mView.showWaitDialog("加载中")
        // cate_id is sent as text, so a null cate_id becomes "0".
        addDispose(mLineModel.getGoodsDetail(goodsID, qttId, isShop,appId, appType, "${cate_id ?: 0}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The raw response is turned into text and parsed by the helper; a null result
                    // skips every branch below.
                    goodsDetailData = TiKuOnLineHelper.jsonConvertToGoodDetails(it.toString())
                    if (goodsDetailData != null) {
                        isSingleGood = goodsDetailData!!.is_single_good
                        // A known cate_id from the bundle takes priority; otherwise the goods' own
                        // cate_id is used when it is non-empty and not "0".
                        if (cate_id != null && cate_id != 0) {
                            getCateIdInfoLater(cate_id.toString(), goodsDetailData!!)
                        } else {
                            if (checkNotEmpty(goodsDetailData!!.cate_id) && goodsDetailData!!.cate_id != "0") {
                                goodsDetailData!!.cate_id?.let { cateId -> getCateIdInfoLater(cateId, goodsDetailData!!) }
                            } else {
                                // Without any category, the layout is chosen here. An active
                                // group-buy is checked first, then any group-buy (groupon_price
                                // defaults to "0"), then a plain buy.
                                when {
                                    goodsDetailData!!.is_groupon == "1" && goodsDetailData!!.activity_status == "1" -> {
                                        mView.showSeeGroup()
                                    }
                                    goodsDetailData!!.is_groupon=="1" -> {//去支付或者去拼团
                                        mView.showBuyOrGroup(goodsDetailData!!.price_discount_range, goodsDetailData!!.groupon_price?:"0")
                                    }
                                    else -> {//去购买
                                        mView.showUn0BuyLayout(goodsDetailData!!.price_discount_range)
                                    }
                                }
                                // Empty chapter and category values are passed because no category
                                // info was loaded.
                                mView.updateGoodsInfo(goodsDetailData!!, "", "")
                                mView.hideDialog()
                            }
                        }

                    }
                }, {
                    mView.hideDialog()
                    // Goods-detail failures close the screen right away, whereas a missing id in
                    // refresh uses finishActivityLater.
                    mView.finishActivity()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    it.printStackTrace()
                }))
    }

    /**
     * Second step of the goods-first path. It hides the dialog that getGoodsDetail opened, and on
     * error it keeps the screen open and shows the message.
     */
    override fun getCateIdInfoLater(cateId: String, goodsInfo: GoodsDetailData) {
        addDispose(mModel.getCateIdInfo(cateId, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    updateData(goodsInfo, it, cateId)
                    mView.hideDialog()
                }, {
                    it.printStackTrace()
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
        )
    }

    /**
     * 首次获取数据
     */
    private fun getCateInfoFirst(cateId: Int) {
        // Category-first path. An empty service_id in the response means no goods are linked, so
        // the screen closes; otherwise service_id is stored and isShop is forced to "1" for the
        // follow-up request.
        mView.showWaitDialog("加载中")
        addDispose(mModel.getCateIdInfo(cateId.toString(), appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (checkEmpty(it.service_id)) {
                        mView.hideDialog()
                        ToastUtils.showShort("获取商品详情失败")
                        mView.finishActivityLater()
                    } else {
                        service_id = it.service_id
                        isShop = "1"
                        getGoodsDetailLater(cateId, it.service_id, it)
                    }
                }, {
                    it.printStackTrace()
                    mView.hideDialog()
                    mView.showError(WebManager.setThrowable(it))
                })
        )
    }

    private fun getGoodsDetailLater(cateId: Int, goodsId: String, cateInfo: CateIdInfo) {
        // Reuses the category info from getCateInfoFirst, so updateData gets both objects without
        // a second category request.
        addDispose(mLineModel.getGoodsDetail(goodsId, qttId, isShop,appId, appType, "$cateId")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    goodsDetailData = TiKuOnLineHelper.jsonConvertToGoodDetails(it.toString())
                    if (goodsDetailData != null)
                        updateData(goodsDetailData!!, cateInfo, "$cateId")
                    mView.hideDialog()
                }, {
                    mView.hideDialog()
                    mView.finishActivity()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                    it.printStackTrace()
                }))
    }

    /**
     * Both load paths meet here. It copies category state into the presenter fields, then picks
     * the buy layout from isSingleGood, the unlock type, the price and the group-buy flags.
     */
    private fun updateData(goodsInfo: GoodsDetailData, cateInfo: CateIdInfo, cateId: String) {
        qttId = cateInfo.qtt_service_ids ?: ""
        isSingleGood = goodsInfo.is_single_good
        mView.updateGoodsInfo(goodsInfo, cateInfo.is_chapter ?: "", cateId)
        mCateIdInfo = cateInfo
        isUnlock = (cateInfo.is_unlock == "1")
        // isPay is true whenever is_pay is anything other than "1", including null.
        isPay = (cateInfo.is_pay != "1")
        // Locked means unlock_type is empty or "0"; any other value sends single goods to the
        // price check below.
        val isLocked = StringUtils.isEmpty(cateInfo.unlock_type) || cateInfo.unlock_type == "0"
        if (checkEmpty(qttId)) {
            qttId = cateInfo.qtt_service_ids ?: ""
        }

        //判断课程是否免费
        if (isSingleGood) {//小节课只设置了一个
            // Locked single goods use the same three-way group-buy choice as multi-item goods.
            if (isLocked){
                if (goodsInfo.is_groupon=="1" && goodsInfo.activity_status=="1"){
                    mView.showSeeGroup()
                }else if (goodsInfo.is_groupon=="1"){
                    mView.showBuyOrGroup(goodsInfo.price_discount_range, goodsInfo.groupon_price?:"0")
                }else{
                    mView.showUn0BuyLayout(goodsInfo.price_discount_range)
                }
            }else{
                // The discount range is preferred, with price_range as fallback. Both currency
                // signs are stripped, so "¥0" becomes "0", parses to 0f and shows free study. A
                // range such as "10-20" fails toFloat, the exception is caught, and isPrice0 stays
                // false.
                val price = if (StringUtils.isEmpty(goodsInfo.price_discount_range)) goodsInfo.price_range
                else goodsInfo.price_discount_range
                val price0 = price.replace("￥", "").replace("¥", "")
                var isPrice0 = false
                try {
                    isPrice0 = price0.toFloat() == 0f
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                if (isPrice0) {
                    mView.showFreeStudyBuy()
                } else {
                    if (goodsInfo.is_groupon=="1" && goodsInfo.activity_status=="1"){
                        mView.showSeeGroup()
                    }else if (goodsInfo.is_groupon=="1"){
                        mView.showBuyOrGroup(goodsInfo.price_discount_range, goodsInfo.groupon_price?:"0")
                    }else{
                        // Receives the stripped price text, not the original value.
                        mView.showSingleBuyOrUnlock(price0)
                    }
                }
            }
        } else {
            // Multi-item goods never check the free price or unlock type.
            if (goodsInfo.is_groupon=="1" && goodsInfo.activity_status=="1"){
                mView.showSeeGroup()
            }else if (goodsInfo.is_groupon=="1"){
                mView.showBuyOrGroup(goodsInfo.price_discount_range, goodsInfo.groupon_price?:"0")
            }else{
                mView.showUn0BuyLayout(goodsInfo.price_discount_range)
            }
        }
    }


    /**
     * Single goods skip the spec dialog and check an earlier purchase using the first property id,
     * taken at index 0 of each nested list. Other goods open the spec selection dialog.
     */
    override fun goBuyCourse(goodsDetailData: GoodsDetailData, isGroup: Boolean, groupActivityId: String?) {//按照逻辑设置进行购买
        goodsDetailData?.let {
            if (isSingleGood) {
                isAlreadyBuy(it.goods_id, it.one_list[0].two_list[0].three_list[0].property_id, isGroup, groupActivityId)
            } else {
                mView.showShopDetailBuyDialog(it, isGroup, groupActivityId)
            }
        }
    }

    override fun goFreeUnlock() {
        // Picks the category id: a nonzero cate_id, otherwise the goods' cate_id, otherwise
        // cate_id as text. For example, a cate_id of null with no goods details sends "0".
        addDispose(mModel.getCateIdInfo(if (cate_id != null && cate_id != 0) cate_id.toString() else goodsDetailData?.cate_id ?: "${cate_id ?: 0}", appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    it.id = it.id
                    it.appId = appId
                    it.app_type = appType
                    // qtt_url is filled only if getFullTitleDetail has already cached
                    // fullTitleDetail.
                    fullTitleDetail?.let { fullDetail -> it.qtt_url = fullDetail.detail_url }
                    // The view always receives is_unlock as "0", whatever the server returned, and
                    // the same object becomes mCateIdInfo.
                    it.is_unlock = "0"
                    mCateIdInfo = it
                    mView.showToUnlock(it)
                }, {
                    mView.showError(WebManager.setThrowable(it))
                })
        )
    }

    override fun playVideo(aliyunId: String) {
        // Clears the shared static player flags before requesting credentials, so the view plays
        // without the extras those flags control.
        PlayParameter.IS_VIDEO = false
        PlayParameter.IS_MARQUEE = false
        PlayParameter.IS_PICTRUE = false
        PlayParameter.ADV_URL = ""
        getVidSts(aliyunId)
    }

    override fun replayVideo() {

    }

    override fun seekToHistoryPosition(duration: Int) {

    }

    /**
     * Fetches STS credentials and builds a fresh VidSts for the given video id. mVidSts is
     * assigned only here, and failures are just printed, so the view is not told about them.
     */
    override fun getVidSts(videoId: String) {
        addDispose(mModel.getVidSts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mVidSts = VidSts()
                    mVidSts.vid = videoId
                    mVidSts.accessKeyId = it.credentials.accessKeyId
                    mVidSts.securityToken = it.credentials.securityToken
                    mVidSts.accessKeySecret = it.credentials.accessKeySecret
                    mView.playVideoByVidSts(mVidSts)
                }, {
                    it.printStackTrace()
                }))
    }


    override fun addSpeedProgressToDb(currentPosition: Int, totalPosition: Int) {

    }

    override fun addVideoPlayNum(itemVideo: ItemVideoDetailsBean) {
        // Fire-and-forget play-count report; the result is ignored and errors are only printed.
        addDispose(mModel.addPlayVideoNum(itemVideo.id, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, {
                    it.printStackTrace()
                }))
    }

    override fun isAlreadyBuy(goods_id: String, property_id: String, isGroup: Boolean, groupActivityId: String?) {
        // The user id is looked up for the current appId; the group flags are passed through
        // unchanged to the view with the result.
        addDispose(mLineModel.alreadyBuy(goods_id, property_id, UserUtils.getUserIDByAppId(appId), appId, app_type = appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showAlreadyBuyResult(it, isGroup, groupActivityId)
                }, {
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /**
     * On success it sets isBuyRefresh and re-runs refresh to reload the purchase state; failures
     * are only logged.
     */
    override fun addPraiseShare(cate_id: String) {
        addDispose(mModel.addPraiseShare(cate_id, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils.showShort("解锁成功")
                    isBuyRefresh = true
                    refresh()
                    LogUtils.d("课程解锁成功。。。")
                }, {
                    LogUtils.d("addPraiseShare----->$it")
                }))
    }

    override fun getShopJumpList() {
        mView.showWaitDialog("")
        // Uses the same category fallback as goFreeUnlock, except that a missing goods cate_id is
        // sent as null rather than "0".
        addDispose(mLineModel.getShopJumpList(service_id, isShop, qttId, if (cate_id != null && cate_id != 0) cate_id.toString() else goodsDetailData?.cate_id, appId, appType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.hideDialog()
                    mView.showShopBuyDialog(it)
                }, {
                    mView.hideDialog()
                    ToastUtils.showShort(WebManager.setThrowable(it))
                }))
    }

    /**
     * Caches the parsed result in fullTitleDetail, so only the first successful call makes a
     * request. If parsing yields null, nothing is shown and the next call tries again.
     */
    override fun getFullTitleDetail() {
        if (fullTitleDetail == null) {
            addDispose(mFindModel.getAllInOneInfo(qttId, "1")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        TiKuOnLineHelper.jsonConvertToGoodDetails(it.toString())?.let {
                            fullTitleDetail = it
                            mView.showFullDetailDialog(it)
                        }
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    }))
        } else {
            fullTitleDetail?.let { mView.showFullDetailDialog(it) }
        }
    }

    /**
     * Checks only the first spec entry. For example, is_count "1" with count "0" shows
     * count_alert, or a default message when that is empty, and returns false; any other
     * combination returns true. Any exception, such as an empty list, shows the stock message and
     * returns false.
     */
    override fun checkStock(goodsDetail: GoodsDetailData): Boolean {
        try {
            val stockSingle = goodsDetail.one_list[0].two_list[0].three_list[0]
            val isStock = stockSingle.is_count == "1"
            if (isStock && stockSingle.count == "0") {
                ToastUtils.showShort(if (stockSingle.count_alert.isNullOrEmpty()) "库存不足" else stockSingle.count_alert)
                return false
            } else {
                return true
            }
        } catch (ex: Exception) {
            ToastUtils.showShort("库存不足")
        }
        return false
    }

    override fun getGroupBuyTipsList(goods_id: String) {
        // Errors from the group-buy tips request are ignored, and the view gets no update.
        addDispose(mLineModel.getGroupBuyTipsList(appId, appType, goods_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showGroupTipsList(it)
                }, {

                }))
    }
}
