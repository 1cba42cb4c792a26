/*
 * Data class of eight String fields, all defaulting to empty. price_range and price_discount_range
 * are Strings, so any numeric use needs parsing first.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class HealthShopListItem(
    var cate_id: String = "",
    var courseType: String = "",
    var goods_desc: String = "",
    var goods_id: String = "",
    var goods_name: String = "",
    var price_discount_range: String = "",
    var price_range: String = "",
    var qtt_service_ids: String = ""
) : Serializable
