/*
 * A reward tree node: child holds nested rows, item_level and item_type are Ints, haveReward is a
 * Boolean, and the other fields are strings.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class ItemRewardCenter(
    var child: MutableList<ItemRewardCenter> = ArrayList(),
    var haveReward: Boolean = false,
    var is_add: String = "",
    var item_level: Int = 0,
    var item_type: Int = 0,
    var name: String = "",
    var reward_num: String = "",
    var time: String = ""
) : Serializable
