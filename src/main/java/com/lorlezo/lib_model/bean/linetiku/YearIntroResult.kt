/*
 * Holds a test paper's summary: titles, counts, scores, times, record_str and answer as strings.
 * duration and the question_type breakdown are nullable.
 */
package com.lorlezo.lib_model.bean.linetiku

import java.io.Serializable

data class YearIntroResult(
    var answer_number: String = "",
    var answer_time: String = "",
    var duration: String? = null,
    var question_type: MutableList<QuestionType>? = null,
    var record_str: String = "",
    var test_paper: String = "",
    var test_title: String = "",
    var total_number: String = "",
    var total_score: String = "",
    var score: String = "",
    var answer: String = ""
) : Serializable
