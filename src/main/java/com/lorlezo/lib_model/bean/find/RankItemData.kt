/*
 * One ranking row: rank, score and head_img default to empty strings. avatar, nickname, user_id,
 * is_official, colleges_name and postgraduate_name may be null.
 */
package com.lorlezo.lib_model.bean.find

import java.io.Serializable

data class RankItemData(
    var avatar: String? = null,
    var colleges_name: String? = null,
    var head_img: String = "",
    var is_official: String? = null,
    var nickname: String? = null,
    var postgraduate_name: String? = null,
    var rank: String = "",
    var score: String = "",
    var user_id: String? = null
) : Serializable
