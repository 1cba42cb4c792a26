/*
 * Describes one entry of SchoolData.major with non-null id, type and name.
 */
package com.lorlezo.lib_model.bean.login

data class MajorData(
    var id: String,
    var type: String,
    var name: String
)
