/*
 * A tree node: child and county both hold nested Province values, so one type serves every level.
 * Leaves keep empty lists.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class Province(
    var child: MutableList<Province> = ArrayList(),
    var county: MutableList<Province> = ArrayList(),
    var id: String = "",
    var name: String = "",
    var parentid: String = "",
    var type: String = ""
) : Serializable
