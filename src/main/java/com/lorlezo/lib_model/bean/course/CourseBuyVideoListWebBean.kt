/*
 * Wraps a single aliyun_id string as an immutable value with data-class equality.
 */
package com.lorlezo.lib_model.bean.course

data class CourseBuyVideoListWebBean(
    val aliyun_id: String
)
