/*
 * Pairs a question_id with its question_ti_type, both empty strings by default.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class CollectionQuestionCacheBean(
    var question_id: String = "",
    var question_ti_type: String = ""
) : Serializable
