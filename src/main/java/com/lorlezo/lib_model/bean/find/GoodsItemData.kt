/*
 * Holds one goods listing: ids, name, price and discount ranges, groupon price and flag, sales and
 * image urls. Prices are strings, not numbers.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

/**
 * qtt_service_ids is the only nullable field. label_img_url starts as a fresh empty ArrayList, and
 * copy() is shallow, so a copy shares that list.
 */
data class GoodsItemData(
    var cate_id: String = "",
    var courseType: String = "",
    var goods_id: String = "",
    var goods_name: String = "",
    var price_discount_range: String = "",
    var price_range: String = "",
    var qtt_service_ids: String? = null,
    var recommend_img_url: String = "",
    var thumb_url: String = "",
    var groupon_price: String = "",
    var is_groupon: String = "",
    var sale: String = "",
    var label_img_url: MutableList<String> = ArrayList()
) : Serializable
