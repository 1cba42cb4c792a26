/*
 * Pairs a status code, message and time string with a list of WorkDepartmentData entries.
 */
package com.lorlezo.lib_model.bean.personal

data class WorkDepartmentBean(
    val code: String,
    val data: List<WorkDepartmentData>,
    val message: String,
    val time: String
)
