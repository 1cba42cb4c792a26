/*
 * Pairs a question_type with its question_score, both as strings.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class QuestionType(
    var question_score: String = "",
    var question_type: String = ""
) : Serializable
