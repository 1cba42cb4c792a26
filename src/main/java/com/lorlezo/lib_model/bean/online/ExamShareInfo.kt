/*
 * Holds one image string and a list of text lines, compared by value.
 */
package com.lorlezo.lib_model.bean.online

data class ExamShareInfo(
    val share_img: String,
    val share_txt: List<String>
)
