/*
 * Presents a group-buy detail screen: setBundle reads ids from the launching Bundle and starts two
 * background requests, one for the goods details and, when a group activity id is present, one for
 * the group's info. Results arrive on the main thread, are cached in goodsDetailsBean,
 * groupInfoBean, groupUsers and orderId, and are pushed to the view. Later user actions such as
 * buying, sharing, listing members or opening the order read those cached values, so they do
 * nothing or use defaults until the matching request has succeeded. Each subscription is
 * registered with addDispose.
 */
package com.lorlezo.module_find.presenter

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.find.GoodsDetailData
import com.lorlezo.lib_model.bean.find.GoodsOneItemData
import com.lorlezo.lib_model.bean.find.GroupInfoBean
import com.lorlezo.lib_model.bean.find.GroupInfoOfMember
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.help.TiKuOnLineHelper
import com.lorlezo.lib_model.help.WebManager
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.lib_model.model.TiKuLineModel
import com.lorlezo.lib_model.util.ARouterUtils
import com.lorlezo.lib_model.util.UserUtils
import com.lorlezo.module_find.contract.DetailsOfTheGroupContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class DetailsOfTheGroupPresenter : BasePresenter<DetailsOfTheGroupContract.View>(),
    DetailsOfTheGroupContract.Presenter {


    /**
     * Sets appId, appType and goodsId, which every request below uses, so it has to run before the
     * other calls; the two loads still start when the bundle is null, using the field defaults.
     */
    override fun setBundle(bundle: Bundle?) {
        bundle?.let {
            appId = it.getString("app_id").detailAppId()
            appType = it.getString("app_type").detailAppType()
            goodsId = it.getString("goods_id").checkNullOrEmptyReturn0()
            groupActivityId = it.getString("group_activity_id")
        }
        getGoodsDetail(goodsId)
        getGroupDetails(groupActivityId)
    }

    override fun refresh() {
    }

    override fun getGoodsDetail(goodsId: String) {
        val disposable = mLineModel.getGoodsDetail(goodsId, "", "", appId, appType, "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The response is parsed into a GoodsDetailData through its string form; a null
                // result leaves both the view and goodsDetailsBean unchanged.
                val data = TiKuOnLineHelper.jsonConvertToGoodDetails(it.toString())
                if (data != null) {
                    // Cached for buyNow, goToNext and shareWx, which do nothing or fall back to
                    // defaults while it is null.
                    goodsDetailsBean = data
                    mView.showGoodsIcon(data.thumb_url)
                    mView.showGoodsName(data.goods_name)
                    mView.showGroupPrice(data.groupon_price.checkNullOrEmptyReturn0())
                    mView.showLowPrice((data.price_discount_range).checkNullOrEmptyReturn0())
                }
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * 有拼团活动的场合
     */
    private fun getGroupDetails(groupActivityId: String?) {
        // Without a group activity id no group request is made, so the group parts of the view
        // keep their initial state.
        groupActivityId?.let {
            getGroupInfo(it)
        }
    }

    override fun getGroupInfo(groupId: String) {
        val disposable = mLineModel.getGroupInfo(goodsId, groupId, appId,appType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                groupInfoBean = it
                imgDes = it.explain_url
                // One less than person_num is shown, e.g. "3" becomes "2".
                mView.showNeedPersonNum((it.person_num.checkNullOrEmptyReturn0().toInt() - 1).toString())
                mView.showDissNum(it.diff_num.checkNullOrEmptyReturn0())
                groupUsers = it.group_user
                // The first member whose is_chief is "1" supplies the owner avatar; if there is
                // none, an empty string is shown.
                var owner = ""
                for (member in it.group_user) {
                    if (member.is_chief == "1") {
                        owner = member.avatar
                        break
                    }
                }
                // orderId comes from the first member whose user_id matches the current user id
                // for that member's own app id; if none matches, orderId keeps its previous value,
                // which starts empty.
                for (member in it.group_user) {
                    if (member.user_id == UserUtils.getUserIDByAppId((member.app_id).detailAppId())) {
                        orderId = member.orderid
                        break
                    }
                }
                mView.showOwnerAvatar(owner)
                // Null avatars become empty strings, so the list keeps one entry per member in
                // server order.
                val memberImgs = arrayListOf<String>()
                it.group_user.forEach { member ->
                    memberImgs.add(member.avatar ?: "")
                }
                mView.showMemberAvatar(memberImgs, it.person_num.checkNullOrEmptyReturn0().toInt())
                mView.showEndTime(it.end_num.checkNullOrEmptyReturn0().toLong())
                // succ_status "3" maps to failure, "2" to success, and any other value, including
                // null, to the no-group state.
                when (it.succ_status) {
                    "3" -> mView.showGroupFail()
                    "2" -> mView.showGroupYes()
                    else -> mView.showNoGroup()
                }
            }, {
            })
        addDispose(disposable)
    }

    override fun goToOrderDetails() {
        ARouterUtils.goToOrderDetails(orderId)
    }


    /**
     * Single-spec goods skip the spec dialog: the first entry at each of the three nested list
     * levels is taken as the property to check, and the purchase is flagged as a group buy.
     */
    override fun buyNow() {
        goodsDetailsBean?.let {
            if (it.is_single_good) {
                val one_list = it.one_list[0].two_list[0].three_list[0]
                isAlreadyBuy(one_list.property_id, true, groupActivityId)
            } else {
                mView.showShopDetailBuyDialog(it)
            }
        }
    }

    /**
     * Asks the server whether the current user already bought this property, then passes the
     * result to the view together with the unchanged isGroup and groupActivityId, so the view
     * decides the next step.
     */
    override fun isAlreadyBuy(property_id: String, isGroup: Boolean, groupActivityId: String?) {
        val disposable = mLineModel.alreadyBuy(
            goodsId,
            property_id,
            UserUtils.getUserIDByAppId(appId.detailAppId()),
            appId,
            appType
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.showAlreadyBuyResult(it, isGroup, groupActivityId)
            }, {
                ToastUtils.showShort(WebManager.setThrowable(it))
            })
        addDispose(disposable)
    }

    /**
     * Runs only when checkStock passes. The limit num is the first spec's count when is_count is
     * "1", otherwise Int.MAX_VALUE; e.g. is_count "1" with count "5" gives 5.
     */
    override fun goToNext(isGroup: Boolean, groupActivityId: String?) {
        goodsDetailsBean?.let {
            if (TiKuOnLineHelper.checkStock(it)) {
                val num = it.one_list[0].two_list[0].three_list[0].run {
                    var ret = 0
                    if (this.is_count == "1") {
                        ret = count.toInt()
                    } else {
                        ret = Int.MAX_VALUE
                    }
                    ret
                }
                ARouterUtils.gotoConfirmOrderWithAgreement(
                    1,
                    it,
                    "",
                    num,
                    it.one_list[0].two_list[0].three_list as ArrayList<GoodsOneItemData>,
                    isGroup,
                    groupActivityId,
                    appId, appType
                )
            }
        }
    }

    override fun goToShopDetails() {
        ARouterUtils.goToShopDetailActivity(goodsId, 0, appId, appType, "")
    }

    /**
     * Members go to the next screen as a JSON string of groupUsers, which stays empty until
     * getGroupInfo has succeeded.
     */
    override fun goToAllMember() {
        ARouter.getInstance().build("/find/AllGroupMemberActivity")
            .withString("group_all_member", Gson().toJson(groupUsers))
            .navigation()
    }

    /**
     * The nullable fields go straight into the template, so before the data loads the text
     * contains "null" in place of the prices and the person count, and the share url falls back to
     * an empty string.
     */
    override fun shareWx() {
        val title =
            "【拼团】原价${goodsDetailsBean?.price_discount_range}元${groupInfoBean?.person_num}人团只需${goodsDetailsBean?.groupon_price}元,即将过期"
        val content = goodsDetailsBean?.goods_name.toString()
        val imgUrl = goodsDetailsBean?.thumb_url.toString()
        mView.shareWxData(
            title, content, imgUrl,
            groupInfoBean?.share_url ?: ""
        )
    }

    private var groupInfoBean: GroupInfoBean? = null
    private var goodsDetailsBean: GoodsDetailData? = null
    var appId: String? = ""
    var appType: String? = ""
    var buyType = 0
    var goodsId = ""
    var groupActivityId: String? = ""
    var imgDes: String? = ""
    /**
     * Replaced as a whole by each successful getGroupInfo.
     */
    var groupUsers: List<GroupInfoOfMember> = arrayListOf<GroupInfoOfMember>()
    private var orderId = ""
    /**
     * Obtained from AllModelSingleton when the presenter is constructed.
     */
    val mLineModel: TiKuLineModel =
        AllModelSingleton.getIiKuLineModel()
}
