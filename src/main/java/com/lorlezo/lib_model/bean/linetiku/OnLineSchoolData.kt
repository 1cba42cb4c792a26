/*
 * Describes one school with nullable text fields that default to empty strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

/**
 * isSelected is a constructor property, so toggling it changes equality and hash results.
 */
data class OnLineSchoolData(
    val ctime: String? = "",
    val is_benke: String? = "",
    val is_kaoyan: String? = "",
    val is_zhuanke: String? = "",
    val province_id: String? = "",
    val province_name: String? = "",
    val school_id: String? = "",
    val school_title: String? = "",
    val type: String? = "",
    var isSelected: Boolean = false
) : Serializable
