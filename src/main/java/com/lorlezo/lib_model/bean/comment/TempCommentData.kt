/*
 * Holds the fields of a comment draft or reply target, and can be written through Java
 * serialization.
 */
package com.lorlezo.lib_model.bean.comment

import java.io.Serializable

/**
 * Ids and text are non-null and default to empty, but question_id, sheet_id and the location parts
 * may be null.
 */
class TempCommentData(
        var question_id: String? = "",
        var comment_id: String = "",
        var to_user_id: String = "",
        var content: String = "",
        var img_url: String = "",
        var province: String? = "",
        var city: String? = "",
        var xian: String? = "",
        var user_id: String = "",
        var nickname: String = "",
        var sheet_id:String? = "",
        var isMyComment:Boolean = false
) : Serializable
