/*
 * Top level of the audio tree: a name and its list of ItemAudioTwoBean lessons.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class ItemAudioThreeBean(
    var lesson_list: MutableList<ItemAudioTwoBean> = ArrayList(),
    var name: String = ""
) : Serializable
