/*
 * Serializable pair: size text (empty) and float (0) by default.
 */
package com.lorlezo.lib_model.bean

import java.io.Serializable

data class FileSdSizeBean(
    var fileSize: String = "",
    var remainSize: Float = 0f
) : Serializable
