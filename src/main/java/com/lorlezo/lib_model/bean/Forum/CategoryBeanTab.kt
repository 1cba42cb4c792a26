/*
 * Serializable pair of id and title, both empty by default.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class CategoryBeanTab(
    var id: String = "",
    var title: String = ""
) : Serializable
