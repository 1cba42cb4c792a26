/*
 * Pairs a question id with whether that question has a comment.
 */
package com.lorlezo.lib_model.Event

data class TestCenterHaveMyComment(var questionId: String? = "", var haveComment:Boolean = false) {

}
