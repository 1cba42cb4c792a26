/*
 * Department node that nests through next, which may be null and defaults to null, so any code
 * walking the tree must check for null.
 */
package com.lorlezo.lib_model.bean.personal

data class WorkDepartmentChildData(
    val id: String,
    val name: String,
    val parentid: String,
    val next: ArrayList<WorkDepartmentChildData>? = null
)
