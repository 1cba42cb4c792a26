package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsItemData(
    var cate_id: String = "",
    var courseType: String = "",
    var goods_id: String = "",
    var goods_name: String = "",
    var price_discount_range: String = "",
    var price_range: String = "",
    var qtt_service_ids: String? = null,
    var recommend_img_url: String = "",
    var thumb_url: String = ""
) : Serializable
