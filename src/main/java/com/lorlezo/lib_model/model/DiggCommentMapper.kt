/*
 * Stateless RxJava Function for liking a comment; apply passes the BaseObjectDto<Any> to
 * WebManager.flatResult and returns its Observable unchanged.
 */
package com.lorlezo.lib_model.model

import com.lorlezo.lib_model.bean.BaseObjectDto
import com.lorlezo.lib_model.help.WebManager

import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * 点赞评论
 */
object DiggCommentMapper : Function<BaseObjectDto<Any>, Observable<Any>> {
    override fun apply(it: BaseObjectDto<Any>): Observable<Any> {
        return WebManager.flatResult(it)
    }
}
