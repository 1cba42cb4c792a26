/*
 * Immutable id, logo and name of one major, with value equality.
 */
package com.lorlezo.lib_model.bean.fushi

data class RetestMajorData(
    val id: String,
    val logo: String,
    val name: String
)
