/*
 * Four non-null string fields: class_name, event, extras and is_login.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class ADJumpBean(
    var class_name: String = "",
    var event: String = "",
    var extras: String = "",
    var is_login: String = ""
) : Serializable
