/*
 * Wraps a VerifyCodeData payload with non-null code and message strings.
 */
package com.lorlezo.lib_model.bean.login

data class VerifyCodeBean(
    val code: String,
    val data: VerifyCodeData,
    val message: String
)
