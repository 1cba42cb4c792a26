/*
 * Two read-only nullable lists of ItemRewardCenter, inprogress_list and inended_list, both
 * starting null.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

class RewardListBean : Serializable {
    val inprogress_list: ArrayList<ItemRewardCenter>? = null
    val inended_list: ArrayList<ItemRewardCenter>? = null
}
