/*
 * Describes one institution with its city and province; Serializable, and every field defaults to
 * empty.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class OnLineHospitalData(
    val city_id: String? = "",
    val city_name: String? ="",
    val ctime: String? = "",
    val hospital_id: String? = "",
    val province_id: String? = "",
    val province_name: String? = "",
    //机构名称
    val title: String? = ""
):Serializable
