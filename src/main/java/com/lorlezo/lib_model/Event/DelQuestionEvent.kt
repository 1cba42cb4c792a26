package com.lorlezo.lib_model.Event

/**
 * A question was removed from the list of tabKey (e.g. from the wrong-question book).
 */
data class DelQuestionEvent(var tabKey: String? = "", var questionId: String? = "")
