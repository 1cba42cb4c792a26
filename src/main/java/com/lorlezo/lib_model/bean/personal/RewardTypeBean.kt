/*
 * Holds the same nine reward strings as RewardItemBean's top fields, but as a data class with
 * empty defaults, so it gets equals and copy.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class RewardTypeBean(
    var authentication_reward: String = "",
    var authentication_reward_num: String = "",
    var feedback: String = "",
    var feedback_rewad_num: String = "",
    var invitation_limitation: String = "",
    var invitation_limitation_up: String = "",
    var invitation_reward: String = "",
    var reward_order: String = "",
    var reward_order_num: String = ""
) : Serializable
