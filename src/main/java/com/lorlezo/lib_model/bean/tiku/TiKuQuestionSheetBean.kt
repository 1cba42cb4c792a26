/*
 * A serializable data class for one category and its sheets; the scalar fields are strings that
 * default to empty, and the list defaults to null.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class TiKuQuestionSheetBean(
    var cate_id: String = "",
    var cate_title: String = "",
    var is_more: String = "",
    var sheet_list: ArrayList<TiKuQuestionSheetMoreBean>? = null,
    var sheet_num: String = "",
    var show_num: String = ""
) : Serializable
