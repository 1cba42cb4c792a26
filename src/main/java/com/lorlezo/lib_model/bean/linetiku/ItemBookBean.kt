/*
 * A book entry: id, title and cover_img_url, all strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class ItemBookBean(
    var cover_img_url: String = "",
    var id: String = "",
    var title: String = ""
) : Serializable
