/*
 * Holds a status code, message, time string and one WokerTimeData payload.
 */
package com.lorlezo.lib_model.bean.personal

data class WokerTimeBean(
    val code: String,
    val `data`: WokerTimeData,
    val message: String,
    val time: String
)
