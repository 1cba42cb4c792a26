/*
 * Share details: image, title, subtitle and url, all strings that default to empty.
 */
package com.lorlezo.lib_model.bean.online

import java.io.Serializable

data class ExportDownInfo(
    var share_img: String = "",
    var share_subtitle: String = "",
    var share_title: String = "",
    var share_url: String = ""
) : Serializable
