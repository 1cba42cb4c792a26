/*
 * Pairs a profession_id with a name, both empty strings by default.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

class SchoolDetailItemBean(
    var profession_id: String = "",
    var name: String = ""
) : Serializable
