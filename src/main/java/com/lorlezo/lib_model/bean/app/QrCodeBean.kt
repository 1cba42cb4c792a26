/*
 * Data class in which id may be null, while the url, app, details and jump_type strings are
 * non-null and default to empty.
 */
package com.lorlezo.lib_model.bean.app

import java.io.Serializable

data class QrCodeBean(
    var id: String? = null,
    var and_url: String = "",
    var app_id: String = "",
    var app_type: String = "",
    var details_id: String = "",
    var jump_type: String = ""
) : Serializable
