/*
 * A group title with its CustomCategoryBean list, empty by default.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class CustomExamBean(
    var category_title: String = "",
    var category: MutableList<CustomCategoryBean> = ArrayList()
) : Serializable
