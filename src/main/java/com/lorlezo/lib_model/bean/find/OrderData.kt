/*
 * Holds courseType, goods_id, pay_type and an rsa_sign string, all empty by default.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class OrderData(
    var courseType: String = "",
    var goods_id: String = "",
    var pay_type: String = "",
    var rsa_sign: String = ""
) : Serializable
