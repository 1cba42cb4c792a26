/*
 * Province without its lists: id, name, parentid and type as strings.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class ProvinceInfo(
    var id: String = "",
    var name: String = "",
    var parentid: String = "",
    var type: String = ""
) : Serializable
