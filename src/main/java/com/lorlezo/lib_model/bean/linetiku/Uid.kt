/*
 * Pairs an app_id with a user_id, both nullable and defaulting to empty.
 */
package com.lorlezo.lib_model.bean.linetiku

data class Uid(
    val app_id: String? = "",
    val user_id: String? = ""
)
