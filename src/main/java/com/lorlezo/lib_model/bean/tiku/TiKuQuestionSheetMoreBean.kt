/*
 * A serializable data class of six string fields, each empty by default, so it can be built with
 * no arguments.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class TiKuQuestionSheetMoreBean(
    var is_coll: String = "",
    var is_level: String = "",
    var sheet_id: String = "",
    var sheet_type: String = "",
    var img_url: String = "",
    var tags_img_url: String = ""
) : Serializable
