/*
 * Wraps a single comment list whose element type is left as Any.
 */
package com.lorlezo.lib_model.bean.login

data class LoginBan(
    val comment: List<Any>
)
