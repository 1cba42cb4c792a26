/*
 * Eight String fields, all empty by default; flags like is_show and is_export are strings, not
 * booleans.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class QuestionTab(
    var img_url: String = "",
    var is_show: String = "",
    var key: String = "",
    var position: String = "",
    var school_is_search: String = "",
    var type: String = "",
    var value: String = "",
    var is_export: String = ""
) : Serializable
