/*
 * Maps the edit-comment response with a stateless RxJava Function that delegates to
 * WebManager.flatResult and fits the Function parameter of Observable.flatMap.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 编辑评论
 */
object EditCommentMapper: Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
