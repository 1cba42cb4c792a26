/*
 * Middle level of the tree: a name with the ItemAudioDetailsBean items listed beneath it.
 */
package com.lorlezo.lib_model.bean.course

import java.io.Serializable

data class ItemAudioTwoBean(
    var name: String = "",
    var vod_list: MutableList<ItemAudioDetailsBean> = ArrayList()
) : Serializable
