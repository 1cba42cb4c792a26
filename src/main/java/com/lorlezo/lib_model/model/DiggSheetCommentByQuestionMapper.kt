/*
 * Maps the sheet like-comment response keyed by question; the object is a stateless Function whose
 * apply returns whatever WebManager.flatResult builds from the response.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 按题目 sheet 点赞评论
 */
object DiggSheetCommentByQuestionMapper : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
