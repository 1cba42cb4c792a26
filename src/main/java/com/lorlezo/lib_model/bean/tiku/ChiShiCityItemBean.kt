/*
 * Item with id, name, parentid and a two_list of nested items of the same type.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class ChiShiCityItemBean(
    var id: String = "",
    var name: String = "",
    var parentid: String = "",
    var two_list: MutableList<ChiShiCityItemBean> = ArrayList()
) : Serializable
