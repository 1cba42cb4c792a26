package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class OnLineUserInfoBean(
    var edu_data: String = "",
    var work_time: String = ""
) : Serializable
