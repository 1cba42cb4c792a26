/*
 * One group member: avatar, nickname, user, app and order ids, succ_time and is_chief, all
 * strings.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GroupInfoOfMember(
    var avatar: String = "",
    var is_chief: String = "",
    var nickname: String = "",
    var succ_time: String = "",
    var user_id: String = "",
    var app_id: String = "",
    var orderid: String = ""
) : Serializable
