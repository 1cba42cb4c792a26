/*
 * Pairs an optional list of hospital entries with a time string.
 */
package com.lorlezo.lib_model.bean.linetiku

data class OnLineHospitalBean(
    val hospital_data: ArrayList<OnLineHospitalData>?,
    val hospital_time: String,
)
