package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GroupInfoOfMember(
    var avatar: String = "",
    var is_chief: String = "",
    var nickname: String = "",
    var succ_time: String = ""
) : Serializable
