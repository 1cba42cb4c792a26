/*
 * A named link: name plus url, both empty strings by default.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

data class AdmissionsGuide(
    var name: String = "",
    var url: String = ""
) : Serializable
