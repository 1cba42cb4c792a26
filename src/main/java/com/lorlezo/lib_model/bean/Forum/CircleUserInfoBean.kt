/*
 * Serializable data class of a user's profile fields, all strings. attention_status, big_user_id,
 * user_id and comment_num are nullable, and the rest are non-null with empty defaults.
 */
package com.lorlezo.lib_model.bean.Forum

import java.io.Serializable

data class CircleUserInfoBean(
    var avatar: String = "",
    var nickname: String = "",
    var postgraduate_name: String = "",
    var is_official: String = "",
    var colleges_name: String = "",
    var attention_status: String? = "",
    var big_user_id: String? = "",
    var user_id: String? = "",
    var fans_num: String = "",
    var comment_num: String? = ""
) : Serializable
