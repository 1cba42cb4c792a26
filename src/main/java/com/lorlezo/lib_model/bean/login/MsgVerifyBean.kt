/*
 * Wraps a MsgVerifyData payload with non-null code, message and server_time strings.
 */
package com.lorlezo.lib_model.bean.login

data class MsgVerifyBean(
    val code: String,
    val data: MsgVerifyData,
    val message: String,
    val server_time: String
)
