/*
 * One answer record: user, chapter and question ids, answer text and is_right, all strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class BookAnswerBean(
    var answer: String = "",
    var chapter_id: String = "",
    var is_right: String = "",
    var question_id: String = "",
    var user_id: String = ""
) : Serializable
