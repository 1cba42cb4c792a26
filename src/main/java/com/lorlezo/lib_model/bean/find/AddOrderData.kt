/*
 * Serializable data class of eleven order strings, from amount and order id to pay_type and
 * rsa_sign, each non-null and defaulting to empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class AddOrderData(
    var agreement: String = "",
    var ctime: String = "",
    var order_amount: String = "",
    var pay_down_time: String = "",
    var app_id: String = "",
    var app_type: String = "",
    var courseType: String = "",
    var goods_id: String = "",
    var orderid: String = "",
    var pay_type: String = "",
    var rsa_sign: String = ""
) : Serializable
