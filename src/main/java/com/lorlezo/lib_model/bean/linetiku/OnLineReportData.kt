/*
 * Pairs a tags_id with its tags_name, both empty by default.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class OnLineReportData(
    var tags_id: String = "",
    var tags_name: String = ""
) : Serializable
