/*
 * Holds title, show_title, centent, instruction, category_img, and_url, status and type, each a
 * string that defaults to empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class ItemShopPropertyBean(
    var and_url: String = "",
    var category_img: String = "",
    var centent: String = "",
    var instruction: String = "",
    var show_title: String = "",
    var status: String = "",
    var title: String = "",
    var type: String = ""
) : Serializable
