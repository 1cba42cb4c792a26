/*
 * A serializable data class of four string fields, each empty by default.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class TiKuQuestionTagBean(
    var is_choice: String = "",
    var number: String = "",
    var tags_id: String = "",
    var tags_name: String = ""
) : Serializable
