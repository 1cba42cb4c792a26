/*
 * Forms a tree: each bean holds its own string fields and a mutable list of child beans of the
 * same type, empty by default.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class ExperienceClassifyBean(
    var id: String = "",
    var title: String = "",
    var img_url: String = "",
    var experience_count: String = "",
    var senior_count: String = "",
    var app_id: String = "",
    var app_type: String = "",
    var list: MutableList<ExperienceClassifyBean> = ArrayList()
) : Serializable
