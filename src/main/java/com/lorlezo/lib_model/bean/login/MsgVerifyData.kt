package com.lorlezo.lib_model.bean.login

import java.io.Serializable

data class MsgVerifyData(
    var data: String = "",
    var message: String = "",
    var register_status: String = ""
) : Serializable
