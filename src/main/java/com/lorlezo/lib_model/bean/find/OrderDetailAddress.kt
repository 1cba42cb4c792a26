package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * The delivery address of an order.
 */
data class OrderDetailAddress(
    var addr_name: String? = "",
    var addr_mobile: String? = "",
    var addr_province: String? = "",
    var addr_city: String? = "",
    var addr_region: String? = "",
    var addr_detail: String? = ""
) : Serializable
