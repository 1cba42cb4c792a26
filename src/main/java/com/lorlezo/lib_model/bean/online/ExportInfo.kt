package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class ExportInfo(
    var key: String = "",
    var value: String = ""
) : Serializable
