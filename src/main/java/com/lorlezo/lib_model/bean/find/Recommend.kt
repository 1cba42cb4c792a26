/*
 * One recommended goods: id, name, thumb, sales, discount price range and label image urls, all
 * empty by default.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class Recommend(
    var goods_id: String = "",
    var goods_name: String = "",
    var label_img_url: MutableList<String> = ArrayList(),
    var price_discount_range: String = "",
    var sale: String = "",
    var thumb_url: String = ""
) : Serializable
