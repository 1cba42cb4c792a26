package com.lorlezo.lib_model.bean.online

import java.io.Serializable

/**
 * A picked picture: its original path, the compressed copy once made, and where it came from.
 */
data class TImage(
    var originalPath: String = "",
    var fromType: FromType = FromType.OTHER,
    var compressPath: String = ""
) : Serializable {
    enum class FromType {
        CAMERA, OTHER
    }

    companion object {
        fun of(path: String, fromType: FromType): TImage = TImage(path, fromType)
    }
}
