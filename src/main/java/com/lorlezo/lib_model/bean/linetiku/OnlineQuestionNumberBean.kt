/*
 * Pairs a question_id with its number, both mutable, non-null strings.
 */
package com.lorlezo.lib_model.bean.linetiku

data class OnlineQuestionNumberBean (
    var number: String,
    var question_id: String
)
