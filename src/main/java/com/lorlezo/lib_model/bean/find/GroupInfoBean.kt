/*
 * Mutable group record built with a no-argument constructor. Every scalar field is a nullable
 * String that starts empty, so counts and times stay text and callers must parse them.
 */
package com.lorlezo.lib_model.bean.find

class GroupInfoBean {
    var id: String? = ""
    var goods_id: String? = ""
    var property_id: String? = ""
    var big_user_id: String? = ""
    var user_id: String? = ""
    var buy_start_time: String? = ""
    var buy_end_time: String? = ""
    var succ_time: String? = ""
    var person_num: String? = ""
    var partake_num: String? = ""
    var diff_num: String? = ""
    var end_num: String? = ""
    var service_time: String? = ""
    var explain_url: String? = ""
    var share_url: String? = ""
    var succ_status: String? = ""
    /**
     * Starts as an empty list rather than null, so members can be added without a null check.
     */
    var group_user: MutableList<GroupInfoOfMember> = ArrayList<GroupInfoOfMember>()
}
