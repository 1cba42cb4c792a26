/*
 * Wraps one img_thumb string, empty by default, in a serializable value.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class AssembleclassData(
    var img_thumb: String = ""
) : Serializable
