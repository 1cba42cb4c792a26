/*
 * Holds cate_title and recommend strings, both empty by default.
 */
package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class CategoryInfo(
    var cate_title: String = "",
    var recommend: String = ""
) : Serializable
