/*
 * Pairs a nullable count (default 0) with a nullable question id (default empty).
 */
package com.lorlezo.lib_model.Event

data class NoteCountEvent (
    var count:Int? = 0,
    var questionId:String? = ""
)
