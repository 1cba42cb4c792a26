/*
 * Holds sheet_id, sheet_title and sheet_type strings, empty by default.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class MachineReviewBean(
    var sheet_id: String = "",
    var sheet_title: String = "",
    var sheet_type: String = ""
) : Serializable
