/*
 * Holds two image strings, big_img and small_img, both empty by default.
 */
package com.lorlezo.lib_model.bean.personal

import java.io.Serializable

data class TeacherQRCodeData(
    var big_img: String = "",
    var small_img: String = ""
) : Serializable
