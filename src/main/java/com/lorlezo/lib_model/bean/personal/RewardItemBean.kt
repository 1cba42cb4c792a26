/*
 * Holds nine reward strings, the reward_list and list records, nowtime, hide_rule and sortList.
 * reward_list and list are vals that start null and have no Kotlin setter.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

class RewardItemBean : Serializable {
    var authentication_reward: String = ""
    var authentication_reward_num: String = ""
    var feedback: String = ""
    var feedback_rewad_num: String = ""
    var invitation_reward: String = ""
    var invitation_limitation: String = ""
    var invitation_limitation_up: String = ""
    var reward_order: String = ""
    var reward_order_num: String = ""
    val reward_list: MutableList<RewardTypeBean>? = null
    @JvmField var hide_rule: Boolean = false
    fun setHide_rule(hide_rule: Boolean) { this.hide_rule = hide_rule }
    var nowtime: String = ""
    val list: List<Item>? = null
    /** The today section first, then one section per month; built by RewardCenterPresenter. */
    var sortList: MutableList<ItemRewardCenter> = ArrayList()

    /**
     * One record with ctime, info, is_add and reward_num strings.
     */
    data class Item(
        var ctime: String = "",
        var info: String = "",
        var is_add: String = "",
        var reward_num: String = ""
    ) : Serializable
}
