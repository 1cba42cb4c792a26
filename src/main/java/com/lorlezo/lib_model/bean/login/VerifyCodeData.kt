/*
 * Holds the non-null code and verify strings carried as VerifyCodeBean's data.
 */
package com.lorlezo.lib_model.bean.login

data class VerifyCodeData(
    val code: String,
    val verify: String
)
