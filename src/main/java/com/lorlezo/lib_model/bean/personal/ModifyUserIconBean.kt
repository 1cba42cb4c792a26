/*
 * Wraps one data string, empty by default.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class ModifyUserIconBean(
    var data: String = ""
) : Serializable
