/*
 * Collects School lists, MajorData lists, string lists and a time string, all of them nullable.
 */
package com.lorlezo.lib_model.bean.login

data class SchoolData(
    var school: List<School>?,
    var year_list: List<String>?,
    var education: List<String>?,
    var work_time: List<String>?,
    var major: List<MajorData>?,
    var time: String?
)
