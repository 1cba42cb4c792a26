/*
 * Carries whether the answer has been seen; false by default.
 */
package com.lorlezo.lib_model.Event

data class QuestionSeeAnswerEvent(var isSee: Boolean = false)
