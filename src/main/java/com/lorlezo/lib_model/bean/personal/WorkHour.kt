/*
 * One work-hour entry, made of the name in hours_name and an id string.
 */
package com.lorlezo.lib_model.bean.personal

data class WorkHour(
    val hours_name: String,
    val id: String
)
