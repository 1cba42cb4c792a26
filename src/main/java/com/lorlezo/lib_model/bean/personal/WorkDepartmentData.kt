/*
 * Top-level department, whose child list starts the WorkDepartmentChildData tree below it.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WorkDepartmentData(
    val child: ArrayList<WorkDepartmentChildData>,
    val id: String,
    val name: String,
    val parentid: String
)
