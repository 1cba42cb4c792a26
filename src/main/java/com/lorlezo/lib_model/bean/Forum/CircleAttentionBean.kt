/*
 * Serializable tree: son holds children of the same type, an empty list by default.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class CircleAttentionBean(
    var follow_num: String = "",
    var icon: String = "",
    var id: String = "",
    var is_follow: String = "",
    var son: MutableList<CircleAttentionBean> = ArrayList(),
    var title: String = ""
) : Serializable
