/*
 * Stores one play-history entry's ids, each defaulting to an empty string.
 */
package com.lorlezo.lib_model.bean.course

data class CoursePlayHistoryBean(
        var id: String = "",
        var cate_id: String = "",
        var category_id: String = "",
        var lesson_id: String = "")
