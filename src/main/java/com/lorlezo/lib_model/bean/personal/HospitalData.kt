/*
 * Describes one hospital entry by id, level and title, all strings.
 */
package com.lorlezo.lib_model.bean.personal

data class HospitalData(
    val hospital_id: String,
    val level: String,
    val title: String
)
