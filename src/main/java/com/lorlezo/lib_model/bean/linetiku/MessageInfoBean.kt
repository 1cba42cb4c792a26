/*
 * Holds one message's detail: ids, titles, contents, from_ and to_ user fields, topic counts and
 * an optional nested Comment. The outer class is a data class compared by its constructor fields.
 * Comment is a plain class, so it is compared by identity.
 */
package com.lorlezo.lib_model.bean.linetiku

import com.lorlezo.lib_model.bean.comment.Replay
import java.io.Serializable

/**
 * Because Comment is not a data class, two MessageInfoBean values are equal only when they hold
 * the same Comment instance, or both hold null.
 */
data class MessageInfoBean(
    var app_id: String = "",
    var app_type: String = "",
    var category_id: String = "",
    var category_parent_id: String = "",
    var category_parent_title: String = "",
    var category_title: String = "",
    var circle_title: String = "",
    var comment: Comment? = null,
    var comment_id: String = "",
    var content: String = "",
    var create_time: String = "",
    var experience_title: String = "",
    var feedback_conetent: String = "",
    var feedback_reply_conetent: String = "",
    var from_avatar: String = "",
    var from_is_official: String = "",
    var from_nickname: String = "",
    var from_user_id: String = "",
    var id: String = "",
    var nickname: String = "",
    var t_id: String = "",
    var t_type: String = "",
    var tab_key: String = "",
    var title: String = "",
    var to_user_id: String = "",
    var topic_browse_sum: String = "",
    var topic_circle_count: String = "",
    var type: String = "",
    var type_title: String = ""
) : Serializable {
    /**
     * digg_count and reply_num are strings. replay holds a Replay and is null by default.
     */
    class Comment(
        var img_url: String? = "",
        var digg_count: String? = "",
        var reply_num: String? = "",
        var replay: Replay? = null,
        private var is_digg: String? = ""
    ) : Serializable {
        /**
         * is_digg is private, so this getter and set_digg are the only way to reach it from
         * outside.
         */
        fun is_digg(): String? = is_digg

        /**
         * Stores the given value as is, including null.
         */
        fun set_digg(is_digg: String?) {
            this.is_digg = is_digg
        }
    }
}
