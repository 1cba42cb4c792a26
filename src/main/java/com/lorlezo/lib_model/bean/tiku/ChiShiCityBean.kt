/*
 * Holds host_list and city_list of ChiShiCityItemBean, both starting as empty ArrayLists.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

class ChiShiCityBean(
    var host_list: MutableList<ChiShiCityItemBean> = ArrayList(),
    var city_list: MutableList<ChiShiCityItemBean> = ArrayList()
) : Serializable
