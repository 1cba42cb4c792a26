/*
 * Pairs a category's class_list, kept as an unparsed Gson JsonArray, with its CateVodUnLock.
 */
package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import java.io.Serializable

data class CateVodListBean(
    var class_list: JsonArray,
    var unlock: CateVodUnLock
) : Serializable
