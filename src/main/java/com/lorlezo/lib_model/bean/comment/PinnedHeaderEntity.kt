package com.lorlezo.lib_model.bean.comment

import java.io.Serializable

data class PinnedHeaderEntity<T>(
    var data: String = ""
) : Serializable
