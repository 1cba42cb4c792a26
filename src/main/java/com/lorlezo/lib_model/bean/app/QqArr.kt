/*
 * Holds a title string and a mutable list of QQ strings, which starts empty.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class QqArr(
    var qq_list: MutableList<String> = ArrayList(),
    var qq_title: String = ""
) : Serializable
