package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class ExportInfo(
    var key: String = "",
    var value: String = "",
    var is_export: String = "",
    /** Ticked in the export sheet; not sent by the server. */
    var check: Boolean = false
) : Serializable
