/*
 * Serializable middle tier: three_list holds GoodsOneItemData entries, and recommend_words is
 * nullable and reassignable.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsTwoItemData(
        val id: String,
        val name: String,
        var recommend_words: String?,
        val three_list: List<GoodsOneItemData>
) : Serializable
