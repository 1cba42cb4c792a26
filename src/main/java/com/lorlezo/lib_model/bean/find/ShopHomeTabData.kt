/*
 * One category: cate_id, cate_name and its GoodsItemData list, empty by default.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class ShopHomeTabData(
    var cate_id: String = "",
    var cate_name: String = "",
    var goods_list: MutableList<GoodsItemData> = ArrayList()
) : Serializable
