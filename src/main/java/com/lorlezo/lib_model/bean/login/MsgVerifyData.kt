/*
 * Holds code, data, message and register_status, all strings that default to empty.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

data class MsgVerifyData(
    var code: String = "",
    var data: String = "",
    var message: String = "",
    var register_status: String = ""
) : Serializable
