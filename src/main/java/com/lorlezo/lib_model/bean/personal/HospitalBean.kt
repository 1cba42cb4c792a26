/*
 * Wraps a list of HospitalData with code, message and time strings.
 */
package com.lorlezo.lib_model.bean.personal

data class HospitalBean(
    val code: String,
    val `data`: List<HospitalData>,
    val message: String,
    val time: String
)
