/*
 * Serializable data holder for one tab: title and flag strings, plus a nullable key.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class CircleHomeItemTabBean(
    var flag: String = "",
    var is_official: String = "",
    var is_recommend: String = "",
    var key: String? = null,
    var title: String = ""
) : Serializable
