/*
 * Holds and_url, img_url and type, each nullable and null by default.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class WrongCommentAdBean(
    var and_url: String? = null,
    var img_url: String? = null,
    var type: String? = null
) : Serializable
