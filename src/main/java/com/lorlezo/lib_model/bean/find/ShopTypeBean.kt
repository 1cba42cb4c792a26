/*
 * Data holder for one app entry; app_types defaults to an empty mutable list, and every other
 * field must be supplied.
 */
package com.lorlezo.lib_model.bean.find

data class ShopTypeBean(
        var id: String,
        var app_type: String,
        var app_name: String,
        var app_id: String,
        var app_types: MutableList<String> = ArrayList<String>(),
        val type: String
)
