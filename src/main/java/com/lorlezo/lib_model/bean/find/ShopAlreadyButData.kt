/*
 * Holds is_buy with goods_message and learn_more texts, all strings.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class ShopAlreadyButData(
    var goods_message: String = "",
    var is_buy: String = "",
    var learn_more: String = ""
) : Serializable
