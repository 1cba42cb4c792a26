/*
 * Second-level city entry, whose parentid is a string matching a parent's id.
 */
package com.lorlezo.lib_model.bean.personal

data class WorkCityChildData(
    val id: String,
    val name: String,
    val parentid: String
)
