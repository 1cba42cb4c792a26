/*
 * One category: id, title, sub_title and category_is_exam, all strings that default to empty.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class CustomCategoryBean(
    var category_id: String = "",
    var category_is_exam: String = "",
    var category_sub_title: String = "",
    var category_title: String = ""
) : Serializable
