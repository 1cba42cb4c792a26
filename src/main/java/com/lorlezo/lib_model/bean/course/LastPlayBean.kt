/*
 * Holds one last-played media record as plain string fields, linking a user, category, lesson and
 * media item.
 */
package com.lorlezo.lib_model.bean.course

/**
 * Every field is a nullable String that defaults to empty, so a no-argument constructor is
 * available.
 */
data class LastPlayBean(
    var app_id: String? = "",
    var app_type: String? = "",
    var broad_id: String? = "",//直播Id
    var cate_id: String? = "",//科目id
    var cate_title: String? = "",//科目名称
    var category_id: String? = "",//分类id
    var lesson_id: String? = "",//课程id
    var media_id: String? = "",
    var media_type: String? = "",
    var user_id: String? = "",
    var ctime: String? = "",
    var update_time: String? = "",
    var media_name: String? = "",
    var is_chapter: String? = "",
    var large_cate_id: String? = ""
)
