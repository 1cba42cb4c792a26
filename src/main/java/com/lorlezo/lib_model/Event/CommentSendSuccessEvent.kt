/*
 * Holds a nullable question id whose default is an empty string, not null.
 */
package com.lorlezo.lib_model.Event

data class CommentSendSuccessEvent (
    var questionId:String? = ""
)
