/*
 * Mutable, non-Serializable holder with GoodsTwoItemData's fields, but it keeps GoodsOneItemData
 * items in two_list.
 */
package com.lorlezo.lib_model.bean.find

data class TempTwoItemData
(
        var id: String,
        var name: String,
        var recommend_words: String?,
        var two_list: MutableList<GoodsOneItemData>
)
