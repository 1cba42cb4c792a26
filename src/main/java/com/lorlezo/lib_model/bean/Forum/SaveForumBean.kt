/*
 * Pairs post text with an optional list of TImage attachments; img stays null until set.
 */
package com.lorlezo.lib_model.bean.Forum

import com.lorlezo.lib_model.bean.online.TImage
import java.io.Serializable

data class SaveForumBean(
    var content: String = "",
    var img: MutableList<TImage>? = null
) : Serializable
