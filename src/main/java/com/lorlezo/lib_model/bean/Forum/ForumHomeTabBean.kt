/*
 * Describes one tab. title and type are non-null strings, while app_type (a string list) and id
 * may be null.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class ForumHomeTabBean(
    var app_type: List<String>? = null,
    var id: String? = null,
    var title: String = "",
    var type: String = ""
) : Serializable
