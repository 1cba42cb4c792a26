/*
 * Three mutable lists of image strings, explain_img, recovery_img and restore_img, each starting
 * empty.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class QuestionImgBean(
    var explain_img: MutableList<String> = ArrayList(),
    var recovery_img: MutableList<String> = ArrayList(),
    var restore_img: MutableList<String> = ArrayList()
) : Serializable
