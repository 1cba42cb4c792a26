/*
 * Holds a single reply record as a plain data class, with no behavior beyond what Kotlin generates
 * for data classes.
 */
package com.lorlezo.lib_model.bean.comment

/**
 * Counts and is_ flags are nullable strings, not numbers or booleans; only isShowContentType and
 * showLoadMoreItem are non-null Ints, and is_show_img is a Boolean. Callers may leave out
 * parameters that have defaults, and equals, hashCode and copy compare every field; topic_id and
 * experience_id are the only read-only ones.
 */
data class Replay(
    var address: String?,
    var avatar: String?,
    var coll_num: String?,
    var comment_id: String?,
    var content: String?,
    var ctime: String?,
    var digg_count: String?,
    var f_id: String?,
    var floor: String?,
    var img_url: String?,
    var is_coll: String?,
    var is_del: String?,
    var is_digg: String?,
    var is_official: String?,
    var is_oppos: String?,
    var is_readed: String?,
    var location: String?,
    var nickname: String?,
    var oppos_num: String?,
    var parent_id: String?,
    var publish_time: String? = "",
    var question_id: String?,
    var reply_num: String?,
    var to_user_id: String?,
    var user_id: String?,
    var postgraduate_name: String?,
    var isShowContentType: Int,
    var showLoadMoreItem: Int,
    var username: String?,
    var sheet_id: String?,
    var lecture_id: String? = "",
    var point_id: String? = "",
    var is_show_img: Boolean = false,
    val topic_id: String? = "",
    val experience_id: String? = "",
    var circle_id: String? = "",
    var faq_content_id: String? = "",
    var is_author: String? = "",
    var media_id: String? = ""
)
