package com.lorlezo.lib_model.bean

import java.io.Serializable

data class FileSdSizeBean(
    var fileSize: String = "",
    var remainSize: String = ""
) : Serializable
