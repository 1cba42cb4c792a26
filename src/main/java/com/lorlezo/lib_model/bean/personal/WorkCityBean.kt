/*
 * Pairs a status code, message and time string with a list of WorkCityData entries.
 */
package com.lorlezo.lib_model.bean.personal

import java.util.ArrayList

data class WorkCityBean(
    val code: String,
    val data: ArrayList<WorkCityData>,
    val message: String,
    val time: String
)
