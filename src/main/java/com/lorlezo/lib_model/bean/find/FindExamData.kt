/*
 * Holds name, tag_img, start and end dates and is_unlock, all strings that default to empty.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class FindExamData(
    var date_end: String = "",
    var date_start: String = "",
    var is_unlock: String = "",
    var name: String = "",
    var tag_img: String = ""
) : Serializable
