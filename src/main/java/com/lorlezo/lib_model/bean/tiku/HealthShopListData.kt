/*
 * Holds shop_bgimg_a and a shop_list of HealthShopListItem, empty by default.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class HealthShopListData(
    var shop_bgimg_a: String = "",
    var shop_list: MutableList<HealthShopListItem> = ArrayList()
) : Serializable
