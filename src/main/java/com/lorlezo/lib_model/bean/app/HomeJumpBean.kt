/*
 * Holds two Int positions plus appType and cateId strings, defaulting to zero and empty.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class HomeJumpBean(
    var childPos: Int = 0,
    var parentPos: Int = 0,
    var appType: String = "",
    var cateId: String = ""
) : Serializable
