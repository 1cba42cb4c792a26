/*
 * Holds one record of 32 text properties as a plain value holder with no logic of its own, so
 * flags, counts and times all arrive as strings that callers must interpret themselves.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every property is a mutable nullable String that defaults to empty text, so
 * ItemGratisClassBean() needs no arguments. A field can still become null later. As a data class,
 * its equals, hashCode, copy and toString cover all 32 properties.
 */
data class ItemGratisClassBean(
    var app_type: String? = "",
    var app_id: String? = "",
    var free_num: String? = "",
    var id: String? = "",
    var img_url: String? = "",
    var is_chapter: String? = "",
    var is_course: String? = "",
    var service_id: String? = "",
    var teacher: String? = "",
    var end_time: String? = "",
    var is_expire: String? = "",
    var is_top: String? = "",
    var title: String? = "",
    var is_pay: String? = "",
    var type: String? = "",
    var sort: String? = "",
    var top_time: String? = "",
    var class_hour_make: String? = "",
    var class_hour: String? = "",
    var hour: String? = "",
    var cate_id: String? = "",
    var category_id: String? = "",
    var lesson_id: String? = "",
    var rooms_id: String? = "",
    var is_on_air: String? = "",
    var started: String? = "",
    var ended: String? = "",
    var live_star_time: String? = "",
    var live_end_time: String? = "",
    var live_is_make: String? = "",
    var chat_id: String? = "",
    var is_red_dot: String? = ""
)
