/*
 * Describes one next course; all six fields are required read-only strings.
 */
package com.lorlezo.lib_model.bean.course

data class NextCourseBean(
    val id: String,
    val rooms_id: String,
    val name: String,
    val is_on_air: String,
    val started: String,
    val ended: String
)
