/*
 * Holds a nullable ArrayList of OnLineReportData tags, null until set.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class OnLineReportBean(
    var list: ArrayList<OnLineReportData> /* = ArrayList<OnLineReportData> */? = null
) : Serializable
