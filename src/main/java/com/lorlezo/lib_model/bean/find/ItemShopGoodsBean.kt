package com.lorlezo.lib_model.bean.find

import com.lorlezo.library.adapter.base.entity.SectionEntity
import java.io.Serializable

/**
 * A row of the shop list: a category header or one goods item.
 */
class ItemShopGoodsBean(override val isHeader: Boolean) : SectionEntity, Serializable {
    var cate_id: String = ""
    var cate_name: String = ""
    var itemGoods: GoodsItemData? = null
}
