/*
 * Top-level city entry, whose child list holds the WorkCityChildData entries under it.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WorkCityData(
    val child: ArrayList<WorkCityChildData>,
    val id: String,
    val name: String,
    val parentid: String
)
