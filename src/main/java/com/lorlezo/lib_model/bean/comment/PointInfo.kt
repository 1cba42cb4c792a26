package com.lorlezo.lib_model.bean.comment

import java.io.Serializable

/**
 * The exam point a comment was written on.
 */
data class PointInfo(
    var id: String? = "",
    var title: String? = ""
) : Serializable
