/*
 * Holds one address: a contact name and mobile, province, city and region as names and ids, and a
 * detail line. buy_num is an Int; is_default and every other field is a string that defaults to
 * empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class AddressData(
    var addr_city: String = "",
    var addr_code: String = "",
    var addr_detail: String = "",
    var addr_id: String = "",
    var addr_mobile: String = "",
    var addr_name: String = "",
    var addr_province: String = "",
    var addr_region: String = "",
    var buy_num: Int = 0,
    var city_id: String = "",
    var is_default: String = "",
    var province_id: String = "",
    var region_id: String = ""
) : Serializable
