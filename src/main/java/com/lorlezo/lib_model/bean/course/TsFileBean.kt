/*
 * Pairs a tsUrl with a tsTime string, both defaulting to empty.
 */
package com.lorlezo.lib_model.bean.course

data class TsFileBean(
        var tsUrl: String? = "",
        var tsTime: String? = ""
)
