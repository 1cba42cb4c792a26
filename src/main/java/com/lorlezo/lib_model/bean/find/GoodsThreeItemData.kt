/*
 * Serializable top tier of a nested list: two_list holds GoodsTwoItemData entries, and only
 * recommend_words can be reassigned.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class GoodsThreeItemData(
        val id: String,
        val name: String,
        var recommend_words: String?,
        val two_list: List<GoodsTwoItemData>
) : Serializable
