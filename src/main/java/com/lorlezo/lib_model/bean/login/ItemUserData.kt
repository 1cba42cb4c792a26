/*
 * Pairs an app_id with optional LoginSuccessData and implements java.io.Serializable.
 */
package com.lorlezo.lib_model.bean.login

import java.io.Serializable

data class ItemUserData(
        var app_id: String?,
        var info: LoginSuccessData?
) : Serializable
