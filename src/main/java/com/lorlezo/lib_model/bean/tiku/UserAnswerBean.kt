/*
 * A serializable data class holding one string id, empty by default, which equality compares.
 */
package com.lorlezo.lib_model.bean.tiku

import java.io.Serializable

data class UserAnswerBean(
    var question_id: String = ""
) : Serializable
