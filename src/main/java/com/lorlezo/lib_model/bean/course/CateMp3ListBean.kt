/*
 * Pairs a category's list, kept as an unparsed Gson JsonArray, with its CateMp3Info.
 */
package com.lorlezo.lib_model.bean.course

import com.google.gson.JsonArray
import java.io.Serializable

data class CateMp3ListBean(
    var list: JsonArray,
    var cate_info: CateMp3Info
) : Serializable
