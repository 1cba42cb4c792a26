/*
 * Presenter for a goods detail screen that loads the goods record, picks which buy buttons to
 * show, and fetches purchase status, a full detail dialog, a jump list and group-buy tips and
 * members. setAppIdType must run first, because the other requests send its stored fields as
 * parameters. Each request runs on the io scheduler and reports to mView on the main thread. Most
 * subscriptions go through addDispose.
 */
package com.lorlezo.module_find.presenter

import com.blankj.utilcode.util.ToastUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.course.GroupMemberBean
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.FindModel
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.contract.ShopDetailContract

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class ShopDetailPresenter : BasePresenter<ShopDetailContract.View>(),
    ShopDetailContract.Presenter {
    private val model: FindModel = AllModelSingleton.getFindModel()
    private val mLineModel: TiKuLineModel = AllModelSingleton.getIiKuLineModel()
    /**
     * Set by getGoodsDetail; alreadyBuy reads its goods_id and sends an empty string while it is
     * still null.
     */
    var goodsDetailData: GoodsDetailData? = null
    /**
     * Cache for getFullTitleDetail: the first successful load fills it and later calls reuse it
     * without a request.
     */
    var fullTitleDetail: GoodsDetailData? = null
    var appId = ""
    var appType = ""
    var goodsId = "0"
    var isShop = "0"
    var qttId = ""
    override fun refresh() {
    }

    /**
     * appId and appType are normalized by the detailAppId and detailAppType extensions, and a null
     * qttId is stored as an empty string.
     */
    override fun setAppIdType(appId: String?, appType: String?, qttId: String?, goodsId: String, isShop: String) {
        this.appId = appId.detailAppId()
        this.appType = appType.detailAppType()
        this.qttId = qttId ?: ""
        this.goodsId = goodsId
        this.isShop = isShop
    }


    override fun getGoodsDetail() {
        mView.showWaitDialog("加载中")
        addDispose(
            mLineModel.getGoodsDetail(goodsId, qttId, isShop, appId, appType, "").subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe({ it ->
                val jsonStr = it.toString()
                // The response is turned into a string and parsed; when parsing returns null, the
                // view is not updated.
                val data = TiKuOnLineHelper.jsonConvertToGoodDetails(jsonStr)
                data?.let {
                    goodsDetailData = it
                    mView.updateGoodsInfo(it)//更新商品信息
                    mView.hideDialog()
                    // Example: is_groupon "1" with activity_status "1" shows the see-group action;
                    // is_groupon "1" with any other status shows buy-or-group, using "0" when
                    // groupon_price is null; any other is_groupon shows buy only.
                    if (it.is_groupon == "1" && it.activity_status == "1") {
                        mView.showSeeGroup()
                    } else if (it.is_groupon == "1") {
                        mView.showBuyOrGroup(it.price_discount_range, it.groupon_price ?: "0")
                    } else {
                        mView.showBuyOnly(it.price_discount_range)
                    }
                }
            }, {
                // On failure, the message built by WebManager.setThrowable is shown as a toast and
                // the wait dialog is closed.
                ToastUtils.showShort(WebManager.setThrowable(it))
                mView.hideDialog()
            })
        )
    }

    override fun alreadyBuy(property_id: String, isGroup: Boolean, groupActivityId: String?) {
        // Sends the goods_id of the loaded detail rather than the goodsId field, plus the user id
        // looked up for appId. A failure is ignored.
        mLineModel.alreadyBuy(goodsDetailData?.goods_id ?: "", property_id, UserUtils.getUserIDByAppId(appId), appId, appType).subscribeOn(
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe({
            mView.showAlreadyButResult(it, isGroup, groupActivityId)
        }, {
        })
    }

    override fun getFullTitleDetail() {
        if (fullTitleDetail == null) {
            addDispose(
                model.getAllInOneInfo(qttId, "1").subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        val jsonStr = it.toString()
                        val data = TiKuOnLineHelper.jsonConvertToGoodDetails(jsonStr)
                        data?.let {
                            fullTitleDetail = it
                            mView.showFullDetailDialog(it)
                        }
                    }, {
                        ToastUtils.showShort(WebManager.setThrowable(it))
                    })
            )
        } else if (fullTitleDetail != null) {
            // Cached result is shown directly, so a second tap does not fetch again.
            mView.showFullDetailDialog(fullTitleDetail!!)
        }
    }

    override fun getShopJumpList() {
        // Wait dialog is closed in both the success and the error path.
        mView.showWaitDialog("")
        addDispose(
            mLineModel.getShopJumpList(goodsId, isShop, qttId, null, appId, appType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                mView.hideDialog()
                mView.showShopBuyDialog(it)
            }, {
                mView.hideDialog()
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        )
    }


    /*
     * 参团提示列表
     * */
    override fun getGroupBuyTipsList(goods_id: String) {
        // App id and type come from TiKuOnLineHelper's current values, not from this presenter's
        // appId and appType fields.
        addDispose(
            mLineModel.getGroupBuyTipsList(TiKuOnLineHelper.getCurrentAppId(), TiKuOnLineHelper.getCurrentAppType(), goods_id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mView.showGroupTipsList(it)
                }, {
                })
        )
    }

    /*
    * 成员列表*/
    override fun getGroupBuyMemberList(goods_id: String, marketId: String?) {
        addDispose(
            AllModelSingleton.getIiKuLineModel().getGroupBuyMemberList(TiKuOnLineHelper.getCurrentAppId(), TiKuOnLineHelper.getCurrentAppType(), goods_id,marketId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Title gets person_num and the list gets the member list from the same
                    // response.
                    mView.showGroupBuyMemberTitle(it.person_num)
                    mView.showGroupBuyMemberList(it.list)
                }, {
                    // On failure, an empty title and an empty list are pushed so the view shows no
                    // stale members.
                    mView.showGroupBuyMemberTitle("")
                    mView.showGroupBuyMemberList(ArrayList<GroupMemberBean>())
                })
        )
    }


}
