package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class CircleUserInfoBean(
    var avatar: String = "",
    var nickname: String = "",
    var postgraduate_name: String = ""
) : Serializable
