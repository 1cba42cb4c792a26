/*
 * Loads the reward info for one app and turns it into a flat list of header rows and child rows
 * for the view. initData copies the launch Bundle values into fields, and refresh sends those
 * fields to getRewardInfo, so initData has to run first. The doOnNext step runs on the io
 * scheduler and changes the response object in place: it appends to reward_list, sets hide_rule
 * and fills sortList. That same object then goes to showRewardInfo on the main thread, and any
 * error goes to showEmptyLayout; addDispose registers the subscription.
 */
package com.lorlezo.module_my.presenter

import android.os.Bundle
import com.blankj.utilcode.util.TimeUtils
import com.lorlezo.lib_model.base.presenter.BasePresenter
import com.lorlezo.lib_model.bean.personal.ItemRewardCenter
import com.lorlezo.lib_model.bean.personal.RewardItemBean
import com.lorlezo.lib_model.bean.personal.RewardListBean
import com.lorlezo.lib_model.bean.personal.RewardTypeBean
import com.lorlezo.lib_model.extensions.checkNullOrEmptyReturn0
import com.lorlezo.lib_model.extensions.detailAppId
import com.lorlezo.lib_model.extensions.detailAppType
import com.lorlezo.lib_model.model.AllModelSingleton
import com.lorlezo.module_my.contract.RewardCenterContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RewardCenterPresenter : BasePresenter<RewardCenterContract.View>(), RewardCenterContract.Presenter {

    var appId:String = ""
    var appType:String = ""
    private var serviceId:String = ""
    private var rewardType:String = ""
    private var id:String = ""
    var status = "0"
    /**
     * With a null bundle or missing keys, serviceId, rewardType and id become empty strings and
     * status becomes "0". appId and appType are passed through detailAppId and detailAppType.
     */
    override fun initData(bundle: Bundle?) {
        appId = detailAppId(bundle?.getString("app_id"))
        appType = detailAppType(bundle?.getString("app_type"))
        serviceId = bundle?.getString("goods_id")?:""
        rewardType = bundle?.getString("from_type_")?:""
        id = bundle?.getString("category_id")?:""
        status = bundle?.getString("status")?:"0"
    }


    override fun refresh() {
        addDispose(AllModelSingleton.getTKUserModel()
                .getRewardInfo(id,serviceId,rewardType,appId,appType)
                // Builds today's rewards and the month-grouped history into sortList
                .doOnNext { t ->
                    var rewardLists = false
                    // The rule starts hidden only when invitation_reward is not "1" and
                    // reward_list is null or empty. The authentication, feedback and invitation
                    // branches below then force it visible again.
                    if (t.invitation_reward != "1" ) {
                        rewardLists = t.reward_list == null || t.reward_list.isEmpty() 

                    }
                    t.setHide_rule(rewardLists)

                    if (t.authentication_reward == "1") {
                        // The extra entry is added only when reward_list is non-null, but
                        // hide_rule is cleared either way.
                        if (t?.reward_list != null) {
                            var typeBean = RewardTypeBean()
                            typeBean.authentication_reward = t.authentication_reward
                            typeBean.authentication_reward_num = t.authentication_reward_num
                            t.reward_list.add(typeBean)
                        }
                        t.hide_rule = false
                    }

                    if (t.feedback == "1") {
                        if (t?.reward_list != null) {
                            var typeBean = RewardTypeBean()
                            typeBean.feedback = t.feedback
                            typeBean.feedback_rewad_num = t.feedback_rewad_num
                            t.reward_list.add(typeBean)
                        }
                        t.hide_rule = false
                    }

                    if (t.invitation_reward == "1") {
                        if (t?.reward_list != null) {
                            var typeBean = RewardTypeBean()
                            typeBean.invitation_reward = t.invitation_reward
                            // The limit is wrapped for display, so an invitation_limitation of "3"
                            // becomes "+3天".
                            typeBean.invitation_limitation = "+" + t.invitation_limitation + "天"
                            typeBean.invitation_limitation_up = t.invitation_limitation_up
                            t.reward_list.add(typeBean)
                        }

                        t.hide_rule = false
                    }

                    // Unlike the other branches, reward_order adds its entry but leaves hide_rule
                    // as it is.
                    if (t.reward_order == "1") {

                        if (t?.reward_list != null) {
                            var typeBean = RewardTypeBean()
                            typeBean.reward_order = t.reward_order
                            typeBean.reward_order_num = "+" + t.reward_order_num + "天"
                            t.reward_list.add(typeBean)
                        }

                    }

                    var rewardSortList = arrayListOf<ItemRewardCenter>()

                    // nowtime is scaled by 1000 and handed to TimeUtils as milliseconds. The
                    // filter below compares each ctime against this value in the same way.
                    var togayTimeMills = checkNullOrEmptyReturn0(t.nowtime).toLong()*1000

                    // Items count as today when their formatted day matches, so a ctime late on
                    // the same yyyy-MM-dd as nowtime qualifies. The comparison is by calendar
                    // date, not by a 24-hour window.
                    val todayRewardList = t.list?.filter { item ->
                        val itemRewardDateStr = TimeUtils.millis2String((checkNullOrEmptyReturn0(item.ctime).toLong()) * 1000, "yyyy-MM-dd")
                        val todayStr = TimeUtils.millis2String(togayTimeMills, "yyyy-MM-dd")
                        itemRewardDateStr == todayStr
                    }

                    // item_type 2 marks the today header, 0 marks a month header and 1 marks a
                    // reward row. item_level is 0 for headers and 1 for children.
                    var todayRewardItem = ItemRewardCenter()
                    todayRewardItem.item_type = 2
                    todayRewardItem.item_level = 0
                    todayRewardItem.name = "今日奖励"

                    var todayRewardAll = 0
                    // With no rewards today, a single placeholder child with haveReward false is
                    // added, and the header total stays "0".
                    if(todayRewardList.isNullOrEmpty()){
                        var childItem = ItemRewardCenter()
                        childItem.item_type = 1
                        childItem.item_level = 1
                        childItem.name = "没有奖励"
                        childItem.haveReward = false
                        todayRewardItem.child.add(childItem)
                    } else {
                        // Negating ctime sorts today's rewards newest first.
                        val todayRewardLists = todayRewardList.sortedWith(compareBy({ -checkNullOrEmptyReturn0(it.ctime).toLong() }))
                        todayRewardLists.forEach rewardForEach@{ todayRewardItemInfoBean ->
                            var childItem = ItemRewardCenter()
                            // is_add "1" adds the amount and any other value subtracts it. For
                            // example, +5 followed by an is_add "0" entry of 2 gives a total of
                            // "3".
                            if(todayRewardItemInfoBean.is_add == "1") {
                                todayRewardAll += checkNullOrEmptyReturn0(todayRewardItemInfoBean.reward_num).toInt()
                            }else{
                                todayRewardAll -= checkNullOrEmptyReturn0(todayRewardItemInfoBean.reward_num).toInt()
                            }
                            childItem.item_type = 1
                            childItem.item_level = 1
                            childItem.name = todayRewardItemInfoBean.info
                            childItem.is_add = todayRewardItemInfoBean.is_add
                            childItem.reward_num = todayRewardItemInfoBean.reward_num
                            childItem.time = todayRewardItemInfoBean.ctime
                            childItem.haveReward = true
                            todayRewardItem.child.add(childItem)
                        }
                    }
                    todayRewardItem.reward_num = "${todayRewardAll}"

                    rewardSortList.add(todayRewardItem)
                    // Grouping covers all of t.list, including today's items, keyed by a month
                    // label. groupBy keeps first-seen order, so months and the items inside them
                    // follow the server's order unsorted.
                    val historyRewardList = t.list?.groupBy { item -> TimeUtils.millis2String((checkNullOrEmptyReturn0(item.ctime).toLong()) * 1000, "yyyy年MM月份")}

                    // A null or empty list leaves sortList with only the today header.
                    if(!historyRewardList.isNullOrEmpty()){

                        historyRewardList.forEach { 
                            val titleKey = it.key
                            val itemLists = it.value
                            val itemChild = ItemRewardCenter()
                            itemChild.item_type = 0
                            itemChild.item_level = 0
                            itemChild.name = titleKey
                            var childRewardAll = 0
                            itemLists.forEach { rewardItem ->
                                var child1Item = ItemRewardCenter()

                                child1Item.item_type = 1
                                child1Item.item_level = 1
                                child1Item.name = rewardItem.info
                                child1Item.is_add = rewardItem.is_add
                                child1Item.reward_num = rewardItem.reward_num
                                child1Item.time = rewardItem.ctime
                                child1Item.haveReward = true
                                itemChild.child.add(child1Item)
                                if(rewardItem.is_add == "1"){
                                     childRewardAll += checkNullOrEmptyReturn0(rewardItem.reward_num).toInt()
                                }else{
                                    childRewardAll -= checkNullOrEmptyReturn0(rewardItem.reward_num).toInt()
                                }

                            }
                            itemChild.reward_num = "${childRewardAll}"
                            rewardSortList.add(itemChild)
                        }

                    }

                    // sortList is set on the same object that is emitted downstream, so the view
                    // receives it already built.
                    t.sortList = rewardSortList
                } 
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Runs on the main thread because of the observeOn above.
                    mView.showRewardInfo(it)
                }, {
                    // Any error from the request or from the building step ends here.
                    mView.showEmptyLayout()
                }))
    }
}
