/*
 * Serializable class with an empty body, so its instances hold nothing.
 */
package com.lorlezo.lib_model.bean.comment

import java.io.Serializable

class MyAnswerQuestionCommentData : Serializable
