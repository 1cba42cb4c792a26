/*
 * Flat Serializable data class of twenty String fields, covering ids, room and service, chat,
 * title, year and month, and unlock and praise details. Every field is non-null and defaults to an
 * empty string. A caller therefore tests these values with isEmpty or equals rather than a null
 * check.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class ItemCourseLiveDate(
    var app_id: String = "",
    var app_type: String = "",
    var cate_id: String = "",
    var category_id: String = "",
    var chat_id: String = "",
    var is_chapter: String = "",
    var is_make: String = "",
    var is_on_air: String = "",
    var is_unlock: String = "",
    var lesson_id: String = "",
    var month: String = "",
    var praise_title_a: String = "",
    var praise_title_b: String = "",
    var rooms_id: String = "",
    var service_id: String = "",
    var started: String = "",
    var title: String = "",
    var unlock_img: String = "",
    var unlock_type: String = "",
    var year: String = ""
) : Serializable
