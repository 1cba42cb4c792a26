/*
 * A cate_title with its list of Sheet entries, empty by default.
 */
package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class CateInfo(
    var cate_title: String = "",
    var sheet_list: MutableList<Sheet> = ArrayList()
) : Serializable
