package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class ItemShopGoodsBean(
    var cate_id: String = "",
    var cate_name: String = "",
    var isHeader: String = "",
    var itemGoods: String = ""
) : Serializable
