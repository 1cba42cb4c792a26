/*
 * Pairs an addr_id with a quantity, both kept as strings that default to empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class DeliveryAddressBean(
    var addr_id: String = "",
    var quantity: String = ""
) : Serializable
