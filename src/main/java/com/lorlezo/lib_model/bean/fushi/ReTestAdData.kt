/*
 * An ad_img with is_jump, jump_type and jump_link, all strings that default to empty.
 */
package com.lorlezo.lib_model.bean.fushi

import java.io.Serializable

data class ReTestAdData(
    var ad_img: String = "",
    var is_jump: String = "",
    var jump_link: String = "",
    var jump_type: String = ""
) : Serializable
